package Wind.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;

/** Adds a new object to a Wind project, with the next ID and a free name of its type when it has none; undoable. */
public class CmdCreateLogForm extends Command {

	private final Logical _log;

	public CmdCreateLogForm(Document doc, Logical log) {
		super(doc);
		_log = log;
	}

	@Override
	public void firstdo() {
		_log.setDoc(_doc);
		_doc.getLogicalManager().number(_log, _log.getBaseName());
		redo();
	}

	@Override
	public void undo() {
		_doc.getLogicalManager().removeLogical(_log);
	}

	@Override
	public void redo() {
		_doc.getLogicalManager().addLogical(_log);
	}

	public Logical getLogical() {
		return _log;
	}
}
