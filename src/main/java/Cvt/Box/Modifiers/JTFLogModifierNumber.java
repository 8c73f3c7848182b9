/*
 * Edits one numeric property as text. copyToCtrl shows the current value. copyFromCtrl parses the
 * trimmed text into the property's declared type, runs the checker and only then writes the value
 * by an undoable command.
 */
package Cvt.Box.Modifiers;

import Cvt.Check.ValueChecker;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Exception.GrifException;

import javax.swing.JTextField;

/**
 * A text field of a numeric property (empty: no value), checked when written back; a property
 * without definition (a row of a list) holds an integer.
 */
public class JTFLogModifierNumber extends JTextField implements ILogModifierBox {

	private final String _property;
	private final ValueChecker _checker;
	private Logical _log;

	public JTFLogModifierNumber(String property, ValueChecker checker) {
		super(8);
		_property = property;
		_checker = checker;
	}

	@Override
	public String getProperty() {
		return _property;
	}

	@Override
	public void setLogical(Logical log) {
		_log = log;
	}

	@Override
	public void copyToCtrl() {
		Object value = _log.getProperty(_property);
		setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		// In a read-only document the field stays visible but cannot be edited.
		setEditable(!_log.getDoc().isReadOnly());
	}

	@Override
	public void copyFromCtrl() throws DialogException {
		String text = getText().trim();
		Object value;
		try {
			LogPropDefine define = _log.getLogTypeDefine() == null ? null : _log.getLogTypeDefine().getProperty(_property);
			// Empty text becomes null, which clears the property; a property the type does not
			// define is read as a CvtLong.
			value = text.isEmpty() ? null : DataManager.valueOf(define == null ? CvtLong.class : define.getType(), text);
			_checker.check(_log.getDoc().getLogicalManager().getEvaluateHelper(), _log, value, null);
		} catch (NumberFormatException e) {
			// A parse failure and a checker refusal both become a DialogException on this field,
			// so nothing is written.
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR") + " (" + text + ")", this); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (GrifException e) {
			throw new DialogException(e, this);
		}
		ILogModifierBox.setValue(_log, _property, value);
	}
}
