package Util.Swing.Table.Renderer;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Swing.WithToolTip;
import Util.Txt.TextWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.View;

/**
 * <p>Default renderer for {@link CvtJTable}.</p>
 * 
 * <p>Support:
 * <ul>
 * <li>Export to Pdf, Excel, and Txt</li>
 * <li>ToolTip on values</li>
 * <li>Extending this renderer to evaluate the string value of value when displays in an editing mode</li>
 * <li>Extending this renderer to set a personnalised text to display when value is not displayable on the gui.</li>
 * </ul>
 * </p>
 * 
 *
 */
public class CvtTableCellRenderer extends DefaultTableCellRenderer implements CvtTableCellRendererExportable {

	/** Color to set to white line. */
	public final static Color	WHITELINE = new Color(247,249,250);

	/** Color to set to gray line. */
	public final static Color	GRAYLINE = new Color(238,238,238);

	/** Get the color to use according to the row index.*/
	public static Color getBackground(int rowIdx){
		// Odd rows use WHITELINE; even rows, row 0 included, use GRAYLINE. A negative odd row
		// gives -1 and so GRAYLINE.
		return (rowIdx%2)==1 ? WHITELINE : GRAYLINE ;
	}

	/**
	 * Returns the default table cell renderer for the given value.
	 * 
	 * @param table : {@link JTable} containing the cell.
	 * @param value : the value to assigned to the cell at <code>[row, column]</code>.
	 * @param isSelected : true if cell is selected.
	 * @param hasFocus : true if the cell table has the focus.
	 * @param rowInTable : the row of the cell to render, where 0 is in JTable (it possibly differs from the index in the TableModel).
	 * @param columnInTable : the column of the cell to render, where 0 is in JTable (it possibly differs from the index in the TableModel)
	 * 
	 * @see DefaultTableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int rowInTable, int columnInTable) {
		// Display value
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowInTable, columnInTable);
		// The renderer is shared: the icon of the last icon cell and its CENTER are taken back.
		if (comp.getIcon() != null) {
			comp.setIcon(null);
			comp.setHorizontalAlignment(LEADING);
		}
		// This runs after super, so its background replaces the one DefaultTableCellRenderer
		// chose.
		setPersonalisedComponent(table, comp, value, isSelected, hasFocus, rowInTable, columnInTable);
		if(table!=null) {
			comp.setEnabled(table.isEnabled());
		}
		// The text comes only from getText, since setValue does nothing.
		String lbl = getText(table, value, isSelected, hasFocus, rowInTable, columnInTable);
		if(lbl != null){
			// Newlines and tabs become spaces in the one-line label, so "a\nb" shows "a b".
			lbl = lbl.replace("\n", " ");
			lbl = lbl.replace("\t", " ");
		}
		comp.setText(lbl);
		
		// An Icon value is drawn as an icon only in a column whose class is Icon. Elsewhere its
		// toString text stays. table must not be null here.
		if (value instanceof Icon) {
			final Class<?> columnClazz = table.getColumnClass(columnInTable);
			if(Icon.class.isAssignableFrom(columnClazz)) {
                // the value is an icon 
				comp.setIcon((Icon) value);
				// Taken back above when the next cell is drawn.
				comp.setHorizontalAlignment(CENTER);
				comp.setText(null);
			}
		}

		return comp;
	}

	/**
	 * (Not used by this class). To set value of the cell in the renderer, use only methods
	 * defined in this class.
	 */
	@Override
	protected final void setValue(Object value) {
		//nothing - notably should do not setText
	};
	
	/**
	 * Personalised the component (background...) after default coloring. Default method set
	 * the background according to the selection, the focus and the row.
	 * <p> Override to color the cell according to some rules...</p>
	 * @param table : Table to be repainted.
	 * @param comp : Component return ed by the original {@link #getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}.
	 * @param value : Object value of the cell. 
	 * @param isSelected : True if the cell is selected.
	 * @param hasFocus : True if the cell has the focus.
	 * @param tableRow : Row in the {@link JTable} of the cell to repaint.
	 * @param tableColumn : Column in the {@link JTable} of the cell to repaint.
	 */
	protected void setPersonalisedComponent(JTable table, Component comp, Object value,
			boolean isSelected, boolean hasFocus, int tableRow, int tableColumn){
		// A selected cell uses the selection color only while the table has focus, and light gray
		// otherwise. Unselected cells alternate by view row.
		if (isSelected && table.hasFocus()) {
			comp.setBackground(table.getSelectionBackground());
		} else if(isSelected && !table.hasFocus()){	
			comp.setBackground(Color.LIGHT_GRAY);
		} else {
			comp.setBackground(getBackground(tableRow));
		}
	}


	/**
	 * Get the tool tip text associated to the cell.
	 * @param table : {@link JTable} containing the cell.
	 * @param value : the value to assigned to the cell at <code>[row, column]</code>.
	 * @param isSelected : true if cell is selected.
	 * @param hasFocus : true if the cell table has the focus.
	 * @param tableRow : the row of the cell to render, where 0 is in JTable (it possibly differs from the index in the TableModel).
	 * @param tableColumn : the column of the cell to render, where 0 is in JTable (it possibly differs from the index in the TableModel)
	 * 
	 * @return the tool tip text emitted via mouse hover.
	 */
	public final String getTableCellToolTipText(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int tableRow, int tableColumn) {
		// This is final, so subclasses change tooltips through getToolTipText.
		return getToolTipText(table, value, isSelected, hasFocus, tableRow, tableColumn);
	}
	
	/**
	 * Get the toolTipText deduce from the given <code>value</code>.
	 * <p><ul>
	 * <li>Class of value emits a toolTip : use this one (using cast).</li>
	 * <li>Value's class is a String : use it as is.</li>
	 * <li>Else do not emit toolTip</li>
	 * </ul></p>
	 * Override to change default behave.
	 * @return the toolTip of the given value.
	 */
	protected String getToolTipText(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int tableRow, int tableColumn) {
		// By default only WithToolTip and String values get a tooltip.
		if(value == null) return null;
		
		if(value instanceof WithToolTip){
			return ((WithToolTip)value).getToolTip();
		} else if (value instanceof String){
			return (String) value;
		}
		return null;
	}
	
	/**
	 * String representation of the given value to display on screen. Default implementation
	 * uses {@link Object#toString()} method.
	 * 
	 * <p>Override this method in order to:
	 * <ul>
	 * <li> Display value in a personalised way on screen.</li> 
	 * <li> Personalise objects to export to the excel or pdf format </li>
	 * <li> Personalise the string representation of objects (for example, to format numeric or date objects)</li>
	 * </ul>
	 * </p>
	 * 
	 * @param table : the table containing the value to render.
	 * @param value : the value to render.
	 * @param isSelected : true if the cell to render is selected.
	 * @param hasFocus : true if the cell to render has focus.
	 * @param tableRow : the row index of the cell to render, in the {@link JTable} coordinates (not in the TableModel coordinates, is it possible to use 
	 * {@link JTable#convertRowIndexToModel(int)} to convert).
	 * @param tableColumn : the column index of the cell to render, in the {@link JTable} coordinates (not in the TableModel coordinates, is it possible to use 
	 * {@link JTable#convertColumnIndexToModel(int)} to convert).
	 * @return the string to display on the screen. 
	 */
	protected String getText(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int tableRow, int tableColumn) {
		// Null shows as an empty string.
		if(value==null)
			return "";
		else
			return value.toString();
	}
	
	// ---------------------------------------------------------------------------------------------------------
	//                            Export To Excel /Pdf / txt support
	// ---------------------------------------------------------------------------------------------------------



	/**
	 * Return the object that will be exported to pdf format by default.
	 * <p>Method get the component used to display the cell and, if it is a {@link JLabel}, calls
	 * {@link #getText(JTable, Object, boolean, boolean, int, int)} to return text.
	 * <p>
	 * 
	 * @param value : the value object of the cell.
	 * @return the value converted to a string to set on the pdf file, or <code>null</code>.
	 * @see CvtTableCellRendererExportable#getTextExportPdf(JTable, Object, int, int)
	 */
	@Override
	public Object getTextExportPdf(JTable table, Object value, int tableRow, int tableColumn) {
		// This renders only to test the component type, but it still changes the shared renderer's
		// state.
		Component comp = getTableCellRendererComponent(table, value, false, false, tableRow, tableColumn);
		if(comp instanceof JLabel){
			return getText(table, value, false, false, tableRow, tableColumn);
		} else {
			return null;
		}
	}

	/**
	 * Return the value as a string to export to txt format
	 * by default.
	 * <p> Call {@link #getText(JTable, Object, boolean, boolean, int, int)} to get a correct text.
	 * and remove all the html tags (if found, using {@link TextWrapper#unHtml(String)} method).</p>
	 * 
	 * <p>If value is <code>null</code>, an empty string is returned; if it is an {@link Enum}, its name.</p>
	 *   
	 *  @see CvtTableCellRendererExportable#getTextExportTxt(JTable, Object, int, int)
	 */
	@Override
	public String getTextExportTxt(JTable table, Object value, int tableRow,int tableColumn) {
		if(value==null){
			return "";
		} else if (value instanceof Enum<?>){
			// Enums export by name(), bypassing getText.
			return ((Enum<?>)value).name();
		} else {
			String str = getText(table, value, false/*is selected*/, false/*hasFocus*/, tableRow, tableColumn);
			// HTML tags are stripped from the display text.
			str = TextWrapper.unHtml(str);
			return str;
		}
	}

	/**
	 * Return the value as an object to export to excel format by default.
	 * <p> If the type of the column is a kind of {@link Number}, or of {@link CvtFloat}, or 
	 * {@link CvtLong}, or {@link Boolean} or {@link CvtBool}, the returned object is the raw value of the table.</p>
	 * 
	 * <p>otherwise return the result of {@link #getText(JTable, Object, boolean, boolean, int, int)}.</p>
	 * 
	 * <p>Take into account the table column class, unless <code>useTxtRenderers</code> is true.</p>
	 *  @see CvtTableCellRendererExportable#getTextExportXls(JTable, Object, int, int, boolean)
	 */
	@Override
	public Object getTextExportXls(JTable table, Object value, int tableRow, int tableColumn, boolean useTxtRenderers) {
		
		// With text renderers, the display text is exported whatever the column class.
		if(useTxtRenderers){
			return getText(table, value, false/*is selected*/, false/*hasFocus*/, tableRow, tableColumn);
		}
		
		// The column class is looked up in view coordinates. Numeric and boolean columns export
		// table.getValueAt rather than the value argument.
		final Class<?> type = table.getColumnClass(tableColumn);
		if(Number.class.isAssignableFrom(type) || CvtFloat.class.isAssignableFrom(type) || CvtLong.class.isAssignableFrom(type)) {
			return table.getValueAt(tableRow, tableColumn); //take the raw value
		}
		if(Boolean.class.isAssignableFrom(type) || CvtBool.class.isAssignableFrom(type)) {
			return table.getValueAt(tableRow, tableColumn); //take the raw value
		}
		
		return getText(table, value, false/*is selected*/, false/*hasFocus*/, tableRow, tableColumn);
	}

	/**
	 * One label is shared by all renderers for measuring. Each call overwrites its settings.
	 */
	private final static JLabel __resizer = new JLabel();
	
	/**
	 * When width is true, prefSize fixes the width and the height is computed. Otherwise it fixes
	 * the height and the width is computed.
	 */
	public Dimension getPreferredSize(boolean width, int prefSize) {
		__resizer.setVerticalTextPosition(getVerticalTextPosition());
		__resizer.setVerticalAlignment(getVerticalAlignment());
		__resizer.setHorizontalTextPosition(getHorizontalTextPosition());
		__resizer.setHorizontalAlignment(getHorizontalAlignment());
		__resizer.setBorder(getBorder());
		__resizer.setText(getText());
		
		// Swing sets the "html" client property only for text starting with "<html>". Plain text
		// falls back to this renderer's own preferred size.
		final View view = (View) __resizer.getClientProperty("html");
		if(view == null) return getPreferredSize(); //no html view for a plain text
		
		// 0 is given along the free axis, so the view reports its preferred span there.
		view.setSize(width ? prefSize : 0f, width ? 0f : prefSize);
		float w = view.getPreferredSpan(View.X_AXIS);
		float h = view.getPreferredSpan(View.Y_AXIS);
		// Spans are rounded up, so 10.2 becomes 11.
		return new Dimension((int) Math.ceil(w), (int) Math.ceil(h));
	}
	
	
}
