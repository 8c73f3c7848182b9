package Cvt.Box.Modifiers;

import Cvt.ApplFrame;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Logging.Loggeur;

import java.util.List;

import javax.swing.JComboBox;

/**
 * A combo of the names of the logicals of some data types, choosing the one an FL property names
 * (empty: none). Its last entry creates a new logical of the first type, unless removed.
 */
public class JComboLogModifierFL extends JComboBox<String> implements ILogModifierBox {

	private static final String CREATE = ResCvt.getString("DLG_CREATE_NEW"); //$NON-NLS-1$
	private final String _property;
	private final int[] _dataTypes;
	private LogPropDefine _define;
	private boolean _withCreate = true;
	private Logical _log;

	public JComboLogModifierFL(String property, int... dataTypes) {
		_property = property;
		_dataTypes = dataTypes;
		addActionListener(e -> {
			if (CREATE.equals(getSelectedItem())) create();
		});
	}

	public void removeCreateAction() {
		_withCreate = false;
	}

	/** Replaces the definition of the property, whose converter finds the logical chosen. */
	public void setDefine(LogPropDefine define) {
		_define = define;
	}

	@Override
	public String getProperty() {
		return _property;
	}

	@Override
	public void setLogical(Logical log) {
		_log = log;
		if (log != null && log.getLogTypeDefine() != null && log.getLogTypeDefine().getProperty(_property) != null) _define = log.getLogTypeDefine().getProperty(_property);
	}

	@Override
	public void copyToCtrl() {
		Logical used = _log.getLogicalUsed(_property);
		fill(used == null ? "" : used.toString()); //$NON-NLS-1$
		setEnabled(!_log.getDoc().isReadOnly());
	}

	private void fill(String selected) {
		removeAllItems();
		addItem(""); //$NON-NLS-1$
		_log.getDoc().getLogicalManager().stream(Logical.class, _dataTypes).forEach(l -> addItem(l.toString()));
		if (_withCreate) addItem(CREATE);
		setSelectedItem(selected);
	}

	/** Adds a new logical of the first type, undoably, and chooses it. */
	private void create() {
		DataManager mng = _log.getDoc().getLogicalManager();
		try {
			Logical log = mng.createLogical(_dataTypes[0], mng.getLogTypeDefine(_dataTypes[0]).getShortName());
			ApplFrame.runCommand(new CmdLogDataAdd(_log.getDoc(), mng, log));
			fill(log.toString());
		} catch (ReflectiveOperationException e) {
			Loggeur.log(e);
		}
	}

	@Override
	public void copyFromCtrl() throws DialogException {
		ILogModifierBox.setValue(_log, _property, getNewFL(getSelectedItem()));
	}

	/**
	 * @param refEntity the entry chosen
	 * @return the value to write, null to clear the property
	 */
	protected FormatLogicals getNewFL(Object refEntity) throws DialogException {
		if (refEntity == null || "".equals(refEntity) || CREATE.equals(refEntity)) return null; //$NON-NLS-1$
		Logical log = _define != null && _define.getStringToLogConverter() != null ? _define.getStringToLogConverter().apply(_log.getDoc(), refEntity.toString())
				: _log.getDoc().getLogicalManager().stream(Logical.class, _dataTypes).filter(l -> refEntity.equals(l.toString())).findFirst().orElse(null);
		return log == null ? null : new FormatLogicals(List.of(log));
	}
}
