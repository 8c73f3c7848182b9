/*
 * Sheet that copies the header and cells of a JTable into lists and passes them to the writer in
 * one writeSheet call under the sheet title.
 */
package Computation.Export.SheetExport;

import Util.Export.TableWriter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * A sheet holding a table as it is shown: its columns, its rows.
 */
public class SheetTableModel extends SheetModel {

	private final JTable _table;

	public SheetTableModel(JTable table, String title) {
		super(title);
		_table = table;
	}

	@Override
	protected void write(TableWriter writer) throws Exception {
		List<String> header = new ArrayList<>();
		// Columns are read through the view, so a column removed from the table's column model is
		// left out of the sheet.
		for (int c = 0; c < _table.getColumnCount(); c++) header.add(_table.getColumnName(c));
		List<List<Object>> rows = new ArrayList<>();
		for (int r = 0; r < _table.getRowCount(); r++) {
			List<Object> row = new ArrayList<>();
			for (int c = 0; c < _table.getColumnCount(); c++) row.add(_table.getValueAt(r, c));
			rows.add(row);
		}
		writer.writeSheet(title, header, rows);
	}
}
