package Cvt.Util.Swing.table;

import Cvt.TableLog.ModelTableLog;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.TableModelWithDataManager;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;

import Util.Bean.CvtBool;
import Util.Swing.Table.Renderer.CvtDigitsTableCellRenderer;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;
import Util.Swing.Table.Renderer.CvtTableCellRendererDisableable;
import Util.Swing.Table.Renderer.CvtTableCellRendererExportable;
import Util.Swing.Table.Renderer.PolicyRendererDisableable;
import Util.Swing.Table.TableModelWithColumnDefines;
import Util.Swing.Table.TableModelWithHeaderDefines;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The suite's table: sorted; rows filtered by the developer and by the user; columns chosen by
 * a column filter; editors and renderers given by a table of logicals; tooltips of cells and
 * headers; copy (Ctrl+C) and Excel export through the export texts of the renderers.
 */
public class CvtJXTable extends JTable {

	private RowFilter<ModelTableLog, Integer> _devFilter;
	private String _userFilter;
	private CvtJXTableColumnFilter _columnFilter;
	/** the number of columns of the model when the columns were made */
	private int _columnCount;

	/** A cell is edited only where the document allows it: a window other than the main one may be refused. */
	@Override
	public boolean isCellEditable(int row, int column) {
		return super.isCellEditable(row, column) && !(getModel() instanceof TableModelWithDataManager m && m.getDataManager() != null && !m.getDataManager().getDoc().isEditable(this));
	}

	public CvtJXTable(TableModel model) {
		super(model);
		setAutoCreateRowSorter(true);
		setDefaultRenderer(Object.class, new CvtTableCellRendererDisableable());
		JCheckBox box = new JCheckBox();
		box.setHorizontalAlignment(JCheckBox.CENTER);
		box.setOpaque(true);
		setDefaultRenderer(Boolean.class, new CvtTableCellRendererDisableable() {
			@Override
			public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
				box.setSelected(Boolean.TRUE.equals(v));
				setPersonalisedComponent(t, box, v, s, f, r, c);
				return changeEnableState(box, t, v, s, f, r, c);
			}
		});
		if (model instanceof TableModelWithDataManager m) List.of(Number.class, Double.class, Float.class).forEach(c -> setDefaultRenderer(c, new CvtDigitsTableCellRenderer(m)));
		DefaultCellEditor textEditor = new DefaultCellEditor(new JTextField());
		setDefaultEditor(Object.class, textEditor);
		setDefaultEditor(Number.class, textEditor);
		setTransferHandler(new TransferHandler() {
			@Override
			public int getSourceActions(JComponent c) {
				return COPY;
			}

			@Override
			protected Transferable createTransferable(JComponent c) {
				return new StringSelection(getExportText());
			}
		});
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			@Override
			public String getToolTipText(MouseEvent e) {
				int col = columnAtPoint(e.getPoint());
				if (col < 0 || !(getModel() instanceof TableModelWithHeaderDefines m)) return null;
				return m.getHeaderToolTip(convertColumnIndexToModel(col));
			}
		};
	}

	/**
	 * Makes the columns the column filter keeps, at their preferred widths.
	 */
	@Override
	public void createDefaultColumnsFromModel() {
		TableModel m = getModel();
		_columnCount = m.getColumnCount();
		while (getColumnCount() > 0) removeColumn(getColumnModel().getColumn(0));
		for (int i = 0; i < m.getColumnCount(); i++) {
			if (m instanceof ModelTableLogAbstract l && !l.isVisible(i)) continue;
			if (_columnFilter != null && !_columnFilter.getSelectedColumns().contains(i)) continue;
			TableColumn col = new TableColumn(i);
			col.setHeaderValue(m.getColumnName(i));
			if (m instanceof TableModelWithColumnDefines d && d.getColPreferedSize(i) > 0) col.setPreferredWidth(d.getColPreferedSize(i));
			addColumn(col);
		}
	}

	public CvtJXTableColumnFilter getColumnFilter() {
		return _columnFilter;
	}

	public void setColumnFilter(CvtJXTableColumnFilter filter) {
		_columnFilter = filter;
		createDefaultColumnsFromModel();
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer r = getModel() instanceof ModelTableLogAbstract m ? m.getColumnCellRenderer(convertColumnIndexToModel(column)) : null;
		return r != null ? r : super.getCellRenderer(row, column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor e = getModel() instanceof ModelTableLogAbstract m ? m.getColumnCellEditor(convertColumnIndexToModel(column)) : null;
		return e != null ? e : super.getCellEditor(row, column);
	}

	/**
	 * The tooltip the renderer sets, else the one it gives for the value; none for hidden cells.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());
		if (row < 0 || col < 0 || !(getCellRenderer(row, col) instanceof CvtTableCellRenderer r)) return super.getToolTipText(e);
		r.setToolTipText(null);
		if (prepareRenderer(r, row, col) instanceof JComponent c && c.getToolTipText() != null) return c.getToolTipText();
		int mr = convertRowIndexToModel(row);
		int mc = convertColumnIndexToModel(col);
		if (r instanceof CvtTableCellRendererDisableable && getModel() instanceof PolicyRendererDisableable p && !getModel().isCellEditable(mr, mc)
				&& p.hideIfDisable(mr, mc)) return null;
		return r.getTableCellToolTipText(this, getValueAt(row, col), false, false, row, col);
	}

	/**
	 * Keeps the rows the developer filter accepts (the model must be a table of logicals).
	 */
	public void setDevRowFilter(RowFilter<ModelTableLog, Integer> filter) {
		_devFilter = filter;
		applyRowFilter();
	}

	/**
	 * Keeps the rows having a cell that holds <code>text</code> (case ignored); all when empty.
	 */
	public void setUserRowFilter(String text) {
		_userFilter = text == null || text.isBlank() ? null : text.trim();
		applyRowFilter();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void applyRowFilter() {
		if (!(getRowSorter() instanceof TableRowSorter sorter)) return;
		List<RowFilter<Object, Object>> filters = new ArrayList<>();
		if (_devFilter != null) filters.add((RowFilter) _devFilter);
		if (_userFilter != null) filters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(_userFilter))); //$NON-NLS-1$
		sorter.setRowFilter(filters.isEmpty() ? null : RowFilter.andFilter(filters));
	}

	/** When the model gets other columns, the filter shows its default ones again. */
	@Override
	public void tableChanged(TableModelEvent e) {
		if (_columnFilter != null && (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) && getModel().getColumnCount() != _columnCount
				&& getModel() instanceof ModelTableLogAbstract m) {
			_columnFilter = new CvtJXTableColumnFilter(m);
			_columnFilter.getSelectedColumns().removeIf(c -> !m.isDefault(c));
		}
		super.tableChanged(e);
		if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) applyRowFilter();
	}

	/**
	 * @return the text export of the cell by its renderer, else its value as text
	 */
	public String getExportText(int row, int column) {
		Object value = getValueAt(row, column);
		if (getCellRenderer(row, column) instanceof CvtTableCellRendererExportable r) return r.getTextExportTxt(this, value, row, column);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	/**
	 * @return the selected rows, all when none is, as text: a tab between cells, a line a row
	 */
	public String getExportText() {
		StringBuilder sb = new StringBuilder();
		for (int row : getSelectedRowCount() == 0 ? IntStream.range(0, getRowCount()).toArray() : getSelectedRows()) {
			for (int col = 0; col < getColumnCount(); col++) {
				sb.append(col > 0 ? "\t" : "").append(getExportText(row, col)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Writes the shown rows and columns to an Excel file: the titles, then the Excel exports of
	 * the renderers (numbers stay numbers).
	 */
	public void exportXlsx(File file) throws IOException {
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			Row title = wb.createSheet().createRow(0);
			for (int col = 0; col < getColumnCount(); col++) {
				title.createCell(col).setCellValue(getColumnName(col));
			}
			for (int row = 0; row < getRowCount(); row++) {
				Row line = title.getSheet().createRow(row + 1);
				for (int col = 0; col < getColumnCount(); col++) {
					Object value = getValueAt(row, col);
					if (getCellRenderer(row, col) instanceof CvtTableCellRendererExportable r) value = r.getTextExportXls(this, value, row, col, false);
					Cell cell = line.createCell(col);
					if (value instanceof Number n) cell.setCellValue(n.doubleValue());
					else if (value instanceof Boolean || value instanceof CvtBool) cell.setCellValue(Boolean.parseBoolean(value.toString()));
					else cell.setCellValue(value == null ? "" : value.toString()); //$NON-NLS-1$
				}
			}
			wb.write(out);
		}
	}
}
