package Cvt.Cmd;

import Cvt.Document;

import java.util.function.Predicate;

/**
 * A change of the drawings, with the changes of logicals it runs: undone and redone by putting
 * back the drawings as they were before and after it.
 */
public class CmdGraphEdit extends CmdArray {

	private final Predicate<CmdGraphEdit> _edit;
	private Object _before;
	private Object _after;

	public CmdGraphEdit(Document doc, Predicate<CmdGraphEdit> edit) {
		super(doc);
		_edit = edit;
	}

	protected boolean edit() {
		return _edit.test(this);
	}

	public void exec(Command cmd) {
		cmd.firstdo();
		add(cmd);
	}

	@Override
	public void firstdo() {
		_before = _grfManager.saveState();
		withoutEffect = !edit();
		if (withoutEffect) undo();
		_after = _grfManager.saveState();
		updateAllView();
	}

	@Override
	public void undo() {
		super.undo();
		_grfManager.restoreState(_before);
	}

	@Override
	public void redo() {
		super.redo();
		_grfManager.restoreState(_after);
	}

	@Override
	public boolean noEffect() {
		return withoutEffect;
	}
}
