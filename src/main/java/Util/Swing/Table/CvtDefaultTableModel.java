package Util.Swing.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A table model built column by column.
 */
public class CvtDefaultTableModel extends CvtAbstractTableModel {

	private final List<Object> _names = new ArrayList<>();
	private final List<List<Object>> _columns = new ArrayList<>();

	public void addColumn(Object columnName, List<?> values) {
		addColumn(_names.size(), columnName, values);
	}

	/**
	 * Inserts a column at <code>index</code>.
	 *
	 * @param values the values of the column, which rows may then be added to; null for none
	 */
	@SuppressWarnings("unchecked")
	public void addColumn(int index, Object columnName, List<?> values) {
		_names.add(index, columnName);
		_columns.add(index, values == null ? new ArrayList<>() : (List<Object>) values);
		fireTableStructureChanged();
	}

	/**
	 * Adds a row holding one value a column.
	 */
	public void addRow(Object... values) {
		for (int i = 0; i < _columns.size(); i++) {
			_columns.get(i).add(values[i]);
		}
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}

	public void clearRows() {
		_columns.forEach(List::clear);
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return _columns.stream().mapToInt(List::size).max().orElse(0);
	}

	@Override
	public int getColumnCount() {
		return _names.size();
	}

	@Override
	public String getColumnName(int column) {
		return _names.get(column) == null ? "" : _names.get(column).toString(); //$NON-NLS-1$
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		List<?> values = _columns.get(columnIndex);
		return rowIndex < values.size() ? values.get(rowIndex) : null;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		_columns.get(columnIndex).set(rowIndex, value);
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
