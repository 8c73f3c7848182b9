package Util.Swing.Table;

import Cvt.Util.Swing.table.ModelTableDelegateInterface;

import javax.swing.table.TableModel;

/**
 * A group of columns of a table model made of delegates; it reads the rows of its base model.
 */
public abstract class ModelTableDelegate implements ModelTableDelegateInterface {

	private final TableModel _baseModel;

	protected ModelTableDelegate(TableModel baseModel) {
		_baseModel = baseModel;
	}

	public TableModel getBaseModel() {
		return _baseModel;
	}

	public String getHeaderToolTip(int column) {
		return getColumnName(column);
	}
}
