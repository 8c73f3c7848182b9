/*
 * Reads the current value on first execution and then writes either the old or the new value. Each
 * write is wrapped in willBeModified and modified events on the document's logical manager, when a
 * document is present.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Event.LogEventOneProp;
import Cvt.Logical.Logical;

import java.util.Objects;

/**
 * Undoable change of one property of a logical, told to the listeners of the logical manager.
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
		// A new value equal to the current one (both null counts as equal) marks the command as
		// having no effect, but it is still applied.
		withoutEffect = Objects.equals(_oldValue, _newValue);
		redo();
	}

	@Override
	public void undo() {
		set(_newValue, _oldValue);
	}

	@Override
	public void redo() {
		set(_oldValue, _newValue);
	}

	private void set(Object from, Object to) {
		DataManager mng = _doc == null ? null : _doc.getLogicalManager();
		LogEventOneProp evt = new LogEventOneProp(_log, _property, from, to);
		// Listeners get the same event before and after the write; without a document nobody is
		// told.
		if (mng != null) mng.willBeModified(evt);
		_log.setProperty(_property, to);
		if (mng != null) mng.modified(evt);
	}
}
