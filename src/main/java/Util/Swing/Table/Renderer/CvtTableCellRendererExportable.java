package Util.Swing.Table.Renderer;

import javax.swing.JTable;

/**
 * To implements in order to export a cell to PDF/Xls/txt format.
 */
public interface CvtTableCellRendererExportable {
	
	
	/**
	 * Return the object to export to pdf format.
	 * 
	 * @param value : the value object of the cell.
	 * @return the value converted to an object to set on the pdf file.
	 */
	public Object getTextExportPdf(JTable table, Object value, int tableRow, int tableColumn);
	
	/**
	 * Return the text to export to txt format.
	 * @return the value of the cell converted to a string to set on the txt file.
	 */
	public String getTextExportTxt(JTable table, Object value, int tableRow, int tableColumn);
	
	/**
	 * Return the object to export to Xls format.  
	 * @param useTxtRenderers : if <code>true</code>, return a display text, else may return the raw value.
	 * @return the value converted to an object to set on the xls file.
	 */
	public Object getTextExportXls(JTable table, Object value, int tableRow, int tableColumn, boolean useTxtRenderers);
}
