/*
 * Adds a logical to the given manager on redo and removes it on undo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

/**
 * Undoable addition of a logical to a logical manager.
 */
public class CmdLogDataAdd extends Command {

	protected final DataManager _mng;
	protected final Logical _log;

	public CmdLogDataAdd(Document doc, DataManager mng, Logical log) {
		super(doc);
		_mng = mng;
		_log = log;
	}

	@Override
	public void undo() {
		_mng.removeLogical(_log);
	}

	@Override
	public void redo() {
		// The inherited firstdo calls this, so the first execution adds the logical.
		_mng.addLogical(_log);
	}
}
