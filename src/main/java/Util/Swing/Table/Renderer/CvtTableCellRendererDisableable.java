package Util.Swing.Table.Renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Superclass that are {@link CvtTableCellRendererExportable} and provides support of
 * disabled cells.
 * <p>If the cell is not editable in the model, the cell is disabled. If the model asks to hide the
 * value of disabled cells, "-" is displayed instead.</p>
 * 
 *
 */
public class CvtTableCellRendererDisableable extends CvtTableCellRenderer	{
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// This runs after super, so "-" and the enabled state override the text super set.
		return changeEnableState(comp, table, value, isSelected, hasFocus, row, column);
	}
	
	/**
	 * Method to set state (enable/disable) the given component.
	 * 
	 * <p>This method needs that the model contains  policy for disable. See {@link #isCellModelEditable(JTable, int, int)}
	 * and {@link #hideValueIfDisable(JTable, int, int)}</p>
	 * 
	 * <p>Try to erase the text contains in the cell if disable mode and set the custom text in personnalised
	 * renderer.</p>
	 * 
	 * <p>Valid for all {@link JLabel} renderer.
	 * <p>Call {@link #isEnabled(JTable, int, int, boolean, boolean)} to know if the cell have to be enable, and then disable or enable
	 * the renderer.</p>
	 * @param comp : the component returned by the super renderer.
	 * @param table : the JTable that is asking the renderer to draw. 
	 * @param value : the value of the cell to be rendered. It is up to the specific renderer to interpret and draw the value. For example,  if value is the string "true", it could be rendered as a string or it could be rendered as a check box that is checked. null is a valid value
	 * @param isSelected : true if the cell is to be rendered with the selection highlighted; otherwise false  
	 * @param hasFocus : if true, render cell appropriately. For example, put a special border on the cell, if the cell can be edited, render in the color used to indicate editing 
	 * @param row : the row index of the cell to render, in the {@link JTable} coordinates (not in the TableModel coordinates, is it possible to use 
	 * {@link JTable#convertRowIndexToModel(int)} to convert).
	 * @param column : the column index of the cell to render, in the JTable coordinates (not in the TableModel coordinates, is it possible to use 
	 * {@link JTable#convertColumnIndexToModel(int)} to convert).
	 */
	protected final Component changeEnableState(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Out-of-range rows or columns leave the component untouched.
			if(row<table.getRowCount() && column < table.getColumnCount()){
				final boolean cellModelEditable = isCellModelEditable(table, row, column);
				final boolean hideIfdesable = hideValueIfDisable(table, row, column);
				JLabel lbl;
				// Only cells that the model makes non-editable and asks to hide show "-".
				if((!cellModelEditable) && (hideIfdesable)){
					lbl = this;
					lbl.setText("-");
					lbl.setIcon(null);
					// The tooltip is cleared so the hidden value does not appear in it.
					lbl.setToolTipText(null);
					lbl.setHorizontalAlignment(CENTER);
					// If super returned another component, row coloring is applied to this label
					// as well.
					if (comp != this){
						setPersonalisedComponent(table, lbl, value, isSelected, hasFocus, row, column);
					}
					lbl.setEnabled(isEnabled(table, row, column, cellModelEditable, hideIfdesable));
					return lbl;
				}
				
				// Alignment is reset on every visible cell but an icon one because the renderer is
				// shared. A previous "-" cell would otherwise leave CENTER.
				lbl = this;
				if (lbl.getIcon() == null) lbl.setHorizontalAlignment(LEFT);
				// Here the enabled state goes on comp; the hidden branch sets it on this.
				comp.setEnabled(isEnabled(table, row, column, cellModelEditable, hideIfdesable));
				
			}
			return comp;
		}

	/**
	 * Check with the model if it has policy to hide the value of the cell if the cell is disable.
	 */
	protected boolean hideValueIfDisable(JTable table, int tableRow, int tableCol) {
		// Models that are not PolicyRendererDisableable never hide values.
		TableModel model = table.getModel();
		if (model instanceof PolicyRendererDisableable)
		{
			// The policy works in model coordinates, so sorting or moved columns need this
			// conversion.
			int rowIndex = table.convertRowIndexToModel(tableRow);
			int columnIndex = table.convertColumnIndexToModel(tableCol);
			return ((PolicyRendererDisableable)model).hideIfDisable(rowIndex, columnIndex);
		}
		
		return false;
	}

	/**
	 * Method to indicate if the cell are enabled using the current renderer.
	 * <p> Use by {@link #changeEnableState(Component, JTable, Object, boolean, boolean, int, int)} to know if the cell have
	 * to be enable or disable. Default implementation takes into account if the whole {@link JTable} is disabled
	 * and the editable state of model.</p>
	 * 
	 * @param table : the JTable that is asking the renderer to draw. 
	 * @param row : the row index of the cell to render, in the {@link JTable} coordinates (not in the TableModel coordinates, is it possible to use 
	 * {@link JTable#convertRowIndexToModel(int)} to convert).
	 * @param col : the column index of the cell to render, in the JTable coordinates (not in the TableModel coordinates, is it possible to use 
	 * {@link JTable#convertColumnIndexToModel(int)} to convert).
	 * @param cellModelEditable : result of {@link #isCellModelEditable(JTable, int, int)}
	 * @param hideIfdesable : result of {@link #hideValueIfDisable(JTable, int, int)}
	 * 
	 * @return <code>true</code> if the model of the table is editable, and the table is enabled.
	 */
	protected boolean isEnabled(JTable table, int row, int col, boolean cellModelEditable, boolean hideIfdesable) {
		// A disabled table disables every cell. hideIfdesable is unused here but passed for
		// overrides.
		return cellModelEditable && table.isEnabled();
	}

	/**
	 * Check with the model if it is editable.
	 * 
	 * <p>Convert coordinate in the jtable to the model index before.</p>
	 * 
	 */
	protected final boolean isCellModelEditable(JTable table, int tableRow, int tableCol) {
		// View indices differ from model indices after sorting or column moves.
		int rowIndex = table.convertRowIndexToModel(tableRow);
		int columnIndex = table.convertColumnIndexToModel(tableCol);
		TableModel model = table.getModel();
		return model.isCellEditable(rowIndex, columnIndex);
	}

	/**
	 * Return the object that will be exported to pdf format by default.
	 * <p>by default does not export cells value.
	 * <p>
	 * 
	 * @param value : the value object of the cell.
	 * @see CvtTableCellRendererExportable#getTextExportPdf(JTable, Object, int, int)
	 */
	@Override
	public Object getTextExportPdf(JTable table, Object value, int tableRow, int tableColumn) {		

		// Cells of this renderer export nothing to PDF unless a subclass overrides this.
		return null;
	}

	/**
	 * Return the value as an object to export to excel format by default.
	 * <p> If the cell is disabled and its value hidden, export the text displayed by the renderer.</p>
	 *  @see CvtTableCellRendererExportable#getTextExportXls(JTable, Object, int, int, boolean)
	 */
	@Override
	public Object getTextExportXls(JTable table, Object value, int tableRow, int tableColumn, boolean useTxtRenderers) {
		boolean cellModelEditable = isCellModelEditable(table, tableRow, tableColumn);
		final boolean hideIfdesable = hideValueIfDisable(table, tableRow, tableColumn);
		// Hidden cells export the rendered text, which changeEnableState sets to "-".
		if((!cellModelEditable) && (hideIfdesable)){
			final Component comp = getTableCellRendererComponent(table, value, false, false, tableRow, tableColumn);
			if(comp instanceof JLabel){
				return ((JLabel)comp).getText();
			}
		}
		
		// Otherwise the superclass rules apply, including raw values for numeric columns.
		return super.getTextExportXls(table, value, tableRow, tableColumn, useTxtRenderers);
	}

}
