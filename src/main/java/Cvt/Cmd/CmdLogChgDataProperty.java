package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

import java.util.Objects;

/**
 * Undoable change of one property of a logical.
 */
public class CmdLogChgDataProperty extends CmdLogModifier {

	private final Object _newValue;
	private Object _oldValue;

	public CmdLogChgDataProperty(Document doc, Logical log, String property, Object newValue) {
		super(doc, log, property);
		_newValue = newValue;
	}

	@Override
	public void firstdo() {
		_oldValue = _log.getProperty(_property);
		withoutEffect = Objects.equals(_oldValue, _newValue);
		redo();
	}

	@Override
	public void undo() {
		_log.setProperty(_property, _oldValue);
	}

	@Override
	public void redo() {
		_log.setProperty(_property, _newValue);
	}
}
