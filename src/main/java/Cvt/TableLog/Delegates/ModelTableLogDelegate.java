package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.Util.Swing.table.ModelTableDelegateInterface;

import Util.Exception.GrifException;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A group of columns of a table of logicals: values, editors, renderers and the commands that
 * change the logicals. Its column indexes are local to the group.
 */
public abstract class ModelTableLogDelegate implements ModelTableDelegateInterface {

	protected final ModelTableLogAbstract _baseTableModel;
	protected DataManager _dataManager;
	private boolean _default = true;
	private boolean _batchable;
	private boolean _hideIfDesable;

	public ModelTableLogDelegate(ModelTableLogAbstract baseTableModel) {
		_baseTableModel = baseTableModel;
		_dataManager = baseTableModel.getDataManager();
	}

	public void setDataManager(DataManager dataManager) {
		_dataManager = dataManager;
	}

	public Logical getLogical(int row) {
		return _baseTableModel.getLogical(row);
	}

	public Document getDoc() {
		return _baseTableModel.getDoc();
	}

	/**
	 * @param isDefault false for columns hidden until the user shows them
	 */
	public ModelTableLogDelegate setDefault(boolean isDefault) {
		_default = isDefault;
		return this;
	}

	public boolean isDefault() {
		return _default;
	}

	/**
	 * @param batchable true when a value may be set on several rows at once
	 */
	public ModelTableLogDelegate setBatchable(boolean batchable) {
		_batchable = batchable;
		return this;
	}

	public boolean isBatchable() {
		return _batchable;
	}

	/**
	 * @param hide true to hide the values of the cells that are not editable
	 */
	public ModelTableLogDelegate setHideIfDesable(boolean hide) {
		_hideIfDesable = hide;
		return this;
	}

	@Override
	public Class getColumnClass(int column) {
		return String.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/**
	 * @return the column of the property, -1 when none
	 */
	public int getColumnIdxForProp(String prop) {
		return -1;
	}

	public String getHeaderToolTip(int column) {
		return getColumnName(column);
	}

	/**
	 * @see ModelTableLogAbstract#getModificationCommand(Object, Logical, int)
	 */
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) throws GrifException {
		return null;
	}

	public TableCellEditor getColumnCellEditor(int column) {
		return null;
	}

	public TableCellRenderer getColumnCellRenderer(int column) {
		return null;
	}

	public int getColPreferedSize(int column) {
		return -1;
	}

	public boolean isVisible(int column) {
		return true;
	}

	public boolean hideIfDisable(int rowIndex, int columnIndex) {
		return _hideIfDesable;
	}

	/**
	 * @see ModelTableLogAbstract#convertString(String, Class)
	 */
	public Object convertStringToModelObject(String value, Class expectedClass, int modelRow, int modelCol) throws GrifException {
		return _baseTableModel.convertString(value, expectedClass);
	}
}
