package Util.Swing.Table.Renderer;

import Util.Swing.Table.CvtDefaultTableModel;
import Util.Xml.HTMLExportable;
import Util.Xml.HTMLExportableUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * <p>Cell renderer used when cell contains a list of objects (a {@link Collection}).</p>
 * 
 */
public class CollectionTableCellRenderer extends CvtTableCellRenderer {

	/** Border of cell. */
	private final static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/** Default text to display when empty cell. */
	private final String defaultTxt;
	/**
	 * Null or empty cells show "..." by default.
	 */
	public CollectionTableCellRenderer(){
		this("...");
	}
	public CollectionTableCellRenderer(String defaultTxt){
		this.defaultTxt = defaultTxt;
		setHorizontalAlignment(CENTER);
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	/**
	 * Get the collection to convert as a String or a HTML string (used to display cell text).
	 * <p> Cast as {@link Collection} by default but subclasses could override this method.</p>
	 * @param value : value of the cell.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Object> getCollection(Object value){
		return (Collection<Object>) value;
	}
	/**
	 * Indicate if the collection contains {@link HTMLExportable} objects or not.
	 * <p> If exportable, it is exported as HTMLExportable. Else, toString is used
	 * to export the objects.</p>
	 * @return true if contents are exportables.
	 */
	protected boolean isCollectionExportable() {
		return false;
	}


	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel lbl =(JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Null or empty values return early, before the tooltip and the enabled state are set.
		if(value==null || getCollection(value).isEmpty()){
			lbl.setText(defaultTxt);
			return lbl;
		} 
		Collection<Object> objs = getCollection(value);
		if(objs != null && !objs.isEmpty()){
			lbl.setText(toString(objs));
			lbl.setToolTipText(toHTML(objs));
		} 
		// The label is enabled only when the table reports the cell editable, in view coordinates.
		lbl.setEnabled(table.isCellEditable(row, column));
		return lbl;
	}

	
	/**
	 * Get the collection as a String, objects separated by ",".
	 * @param objs : objects contains in the cell.
	 * @return the collection as a String.
	 */
	private String toString(Collection<Object> objs) {
		// Elements must not be null, because o.toString() would throw.
		if(objs == null) return "";
		StringBuilder sb1 = new StringBuilder();
		for (Object o : objs) {
			sb1.append(o.toString());
			sb1.append(",");
		}
		if(sb1.length() > 0) {
			// This drops the trailing comma, so elements a and b give "a,b".
			sb1.setLength(sb1.length() - 1);
		}

		return sb1.toString();


	}

	/**
	 * Get the collection as HTML String, one object per line (used as tool tip).
	 * @param objs : objects contains in the cell.
	 * @return the collection as a HTML String way.
	 */
	private String toHTML(Collection<Object> objs) {
		StringBuilder sb2 = new StringBuilder("<html>");
		String br = "<br/>";
		for (Object o : objs) {
			sb2.append(o.toString());	
			sb2.append(br);
		}
		// This needs at least one element; an empty collection makes the length negative and
		// throws. For a and b the result is "<html>a<br/>b</html>".
		sb2.setLength(sb2.length() - br.length());
		sb2.append("</html>");

		return sb2.toString();
	}


	/**
	 * <p>Return a {@link JTable} to ease exportation to Pdf.</p>
	 * 
	 * @see CvtTableCellRendererExportable#getTextExportPdf(JTable, Object, int, int)
	 */
	@Override
	public Object getTextExportPdf(JTable table, Object value, int tableRow, int tableColumn) {
		// Each element becomes one row of a single unnamed column. The value must be a non-null
		// collection.
		Collection<Object> objs = getCollection(value);
		CvtDefaultTableModel model = new CvtDefaultTableModel();
		model.addColumn(null, new ArrayList<Object>(objs));
		return new JTable(model);
	}
	/**
	 * <p>If {@link #isCollectionExportable()} return <code>true</code>, return the {@link HTMLExportable} objects converted
	 * by {@link HTMLExportableUtils}.</p>
	 * 
	 * <p>If not, the list of objects is separate by "," between brackets.</p>
	 *  
	 * @see CvtTableCellRendererExportable#getTextExportTxt(JTable, Object, int, int)
	 */
	@Override
	public String getTextExportTxt(JTable table, Object value, int tableRow, int tableColumn) {
		
		Collection<Object> objs = getCollection(value);
		// Elements that are not HTMLExportable are dropped from this export.
		if(isCollectionExportable()){
			List<HTMLExportable> listToExport = new ArrayList<HTMLExportable>();
			for (Object o : objs) {
				if(o instanceof HTMLExportable){
					listToExport.add((HTMLExportable) o);
				}
			}
			return HTMLExportableUtils.convertListToString(listToExport);
		} else {
			// Elements a and b export as "[a,b]".
			StringBuilder sb = new StringBuilder("[");
			sb.append(toString(objs));
			sb.append("]");
			return sb.toString();
		}
	}
	/** 
	 * @see CvtTableCellRendererExportable#getTextExportXls(JTable, Object, int, int, boolean)
	 */
	@Override
	public Object getTextExportXls(JTable table, Object value, int tableRow, int tableColumn, boolean useTxtRenderers) {
		// Excel gets the same text as the txt export and never raw values.
		return getTextExportTxt(table, value, tableRow, tableColumn);
	}

}
