package Wind.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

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
		int type = _log.getDataType();
		if (_log.getProperty(Logical.PROP_ID) == null) _log.setProperty(Logical.PROP_ID, new CvtLong(_doc.getLogicalManager().getLastID(type) + 1));
		if (_log.getProperty(Logical.PROP_NAME) == null || "".equals(_log.getProperty(Logical.PROP_NAME))) _log.setProperty(Logical.PROP_NAME, _doc.getLogicalManager().findAvailableNamespace(_log.getLogTypeDefine().getShortName(), type, _log.getLongProperty(Logical.PROP_ID), null));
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
