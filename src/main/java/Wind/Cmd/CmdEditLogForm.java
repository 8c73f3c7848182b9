package Wind.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;

import Wind.Ui.WFormDisplayer;

/**
 * Edits a logical in its form: in a modal dialog, whose changes the command then undoes and
 * redoes, or in the form pane.
 */
public class CmdEditLogForm extends Command {

	private final Logical _log;
	private boolean _dialog;
	private CmdArray _cmds;

	public CmdEditLogForm(Document doc, Logical log) {
		super(doc);
		_log = log;
	}

	public void setDisplayFormAsDialog(boolean dialog) {
		_dialog = dialog;
	}

	@Override
	public void firstdo() {
		if (_dialog) _cmds = WFormDisplayer.getInstance().showDialog(_log);
		else WFormDisplayer.getInstance().display(_log);
	}

	/** @return true when the dialog was canceled */
	public boolean isCanceled() {
		return _dialog && _cmds == null;
	}

	@Override
	public void undo() {
		if (_cmds != null) _cmds.undo();
	}

	@Override
	public void redo() {
		if (_cmds != null) _cmds.redo();
	}
}
