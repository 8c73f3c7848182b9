package Cvt.Util.Swing.table;

/**
 * A group of columns of a table model made of delegates (column indexes are local to the
 * group).
 */
public interface ModelTableDelegateInterface {

	int getColumnCount();

	String getColumnName(int column);

	Class<?> getColumnClass(int column);

	Object getValueAt(int rowIndex, int columnIndex);
}
