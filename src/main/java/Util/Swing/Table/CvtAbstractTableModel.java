/*
 * Base table model in which each header tool tip and column identifier is the column name, and
 * every cell is editable unless a subclass overrides isCellEditable.
 */
package Util.Swing.Table;

import Cvt.Util.Swing.table.TableModelWithRowFilter;

import javax.swing.table.AbstractTableModel;

/**
 * Class to extend to make a {@link CvtJTable} full compatible.
 */
public abstract class CvtAbstractTableModel extends AbstractTableModel implements TableModelWithHeaderDefines, TableModelWithRowFilter, TableModelWithColumnDefines {

	@Override
	public String getHeaderToolTip(int column) {
		return getColumnName(column);
	}

	@Override
	public Object getColumnIdentifier(int column) {
		return getColumnName(column);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

}
