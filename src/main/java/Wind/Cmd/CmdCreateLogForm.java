package Wind.Cmd;

import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.Logical;

/** Adds a new object to a Wind project, with the next ID and a free name of its type when it has none; undoable. */
public class CmdCreateLogForm extends CmdLogDataAdd {

	public CmdCreateLogForm(Document doc, Logical log) {
		super(doc, doc.getLogicalManager(), log);
	}

	@Override
	public void firstdo() {
		_log.setDoc(_doc);
		_mng.number(_log, _log.getBaseName());
		redo();
	}

	public Logical getLogical() {
		return _log;
	}
}
