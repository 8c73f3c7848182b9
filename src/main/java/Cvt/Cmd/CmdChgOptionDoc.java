/*
 * Sets one document option, found by category and key; firstdo remembers the previous value so
 * that undo can restore it.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Option.OptionsTools;

/**
 * Undoable change of one document option.
 */
public class CmdChgOptionDoc extends Command {

	private final String _category;
	private final String _key;
	private final Object _newValue;
	private Object _oldValue;

	public CmdChgOptionDoc(Document doc, String category, String key, Object newValue) {
		super(doc);
		_category = category;
		_key = key;
		_newValue = newValue;
	}

	@Override
	public void firstdo() {
		_oldValue = _doc.getDocOptions().getProperty(_category, _key);
		// An equal value is still set, but the command is marked as having no effect.
		withoutEffect = OptionsTools.same(_oldValue, _newValue);
		redo();
	}

	@Override
	public void undo() {
		_doc.getDocOptions().setProperty(_category, _key, _oldValue);
	}

	@Override
	public void redo() {
		_doc.getDocOptions().setProperty(_category, _key, _newValue);
	}
}
