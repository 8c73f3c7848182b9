/*
 * Removes a logical from the given manager on redo and adds it back on undo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

/**
 * Undoable deletion of a logical.
 */
public class CmdLogDataDel extends Command {

	private final DataManager _mng;
	private final Logical _log;

	public CmdLogDataDel(Document doc, DataManager mng, Logical log) {
		super(doc);
		_mng = mng;
		_log = log;
	}

	@Override
	public void undo() {
		_mng.addLogical(_log);
	}

	@Override
	public void redo() {
		// The inherited firstdo calls this, so the first execution removes it.
		_mng.removeLogical(_log);
	}
}
