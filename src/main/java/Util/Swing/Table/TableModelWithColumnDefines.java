package Util.Swing.Table;

/**
 * A table model that identifies its columns and gives their widths.
 */
public interface TableModelWithColumnDefines {

	Object getColumnIdentifier(int column);

	/**
	 * @return the preferred width of the column, -1 for the table's default
	 */
	default int getColPreferedSize(int column) {
		return -1;
	}

	/**
	 * @return the minimum width of the column, -1 for the table's default
	 */
	default int getColMinSize(int column) {
		return -1;
	}
}
