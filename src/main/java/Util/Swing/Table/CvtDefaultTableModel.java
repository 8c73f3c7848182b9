package Util.Swing.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A table model built column by column.
 */
public class CvtDefaultTableModel extends CvtAbstractTableModel {

	private final List<Object> _names = new ArrayList<>();
	private final List<List<?>> _columns = new ArrayList<>();

	public void addColumn(Object columnName, List<?> values) {
		_names.add(columnName);
		_columns.add(values);
		fireTableStructureChanged();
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
}
