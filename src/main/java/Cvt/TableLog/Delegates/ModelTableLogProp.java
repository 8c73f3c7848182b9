package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Swing.Table.Renderer.CollectionTableCellRenderer;
import Util.Swing.Table.Renderer.CvtDigitsTableCellRenderer;

import java.util.Collection;
import java.util.stream.Stream;

import javax.swing.table.TableCellRenderer;

/**
 * A column of one property of the logicals. Numbers are shown with the digit options of the
 * document and typed as expressions; lists are shown "a,b".
 */
public class ModelTableLogProp extends ModelTableLogDelegate {

	private final String _columnKeyName;
	private final String _propKey;

	public ModelTableLogProp(ModelTableLogAbstract baseTableModel, String columnKeyName, String logPropKey) {
		super(baseTableModel);
		_columnKeyName = columnKeyName;
		_propKey = logPropKey;
	}

	public String getPropKey() {
		return _propKey;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getColumnIdxForProp(String prop) {
		return _propKey.equals(prop) ? 0 : -1;
	}

	@Override
	public String getColumnName(int column) {
		return ResCvt.getString(_columnKeyName);
	}

	/**
	 * @return the class the data type gives the property
	 */
	@Override
	public Class getColumnClass(int column) {
		LogPropDefine prop = _dataManager == null ? null : _dataManager.getLogTypeDefine(_baseTableModel.getDataTypes()[0]).getProperty(_propKey);
		return prop == null ? String.class : prop.getType();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getLogical(rowIndex).getProperty(_propKey);
	}

	@Override
	public TableCellRenderer getColumnCellRenderer(int column) {
		Class<?> cls = getColumnClass(column);
		if (Number.class.isAssignableFrom(cls)) return new CvtDigitsTableCellRenderer(_baseTableModel);
		return Collection.class.isAssignableFrom(cls) ? new CollectionTableCellRenderer() : null;
	}

	/** A list of logicals is typed as their names, "a, b": it gets its logicals when all are found. */
	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) {
		if (item instanceof FormatLogicals fl && fl.getLogicals().isEmpty() && !fl.getText().isBlank()) {
			FormatLogicals logs = _dataManager.findAllByName(Stream.of(fl.getText().split(",")).map(String::trim)); //$NON-NLS-1$
			if (logs != null) item = logs;
		}
		return new CmdLogChgDataProperty(getDoc(), log, _propKey, item);
	}
}
