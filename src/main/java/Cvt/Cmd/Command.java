package Cvt.Cmd;

import Cvt.Document;

/**
 * An undoable change of a document: first execution (<code>firstdo</code>), then
 * <code>undo</code> and <code>redo</code>.
 */
public abstract class Command {

	protected Document _doc;

	/** true when the command did nothing and is not to be recorded */
	protected boolean withoutEffect = false;

	public Command(Document doc) {
		_doc = doc;
	}

	public Document getDoc() {
		return _doc;
	}

	/**
	 * First execution; by default the same as {@link #redo()}.
	 */
	public void firstdo() {
		redo();
	}

	public void undo() {
	}

	public void redo() {
	}

	public boolean isUndoable() {
		return true;
	}

	public boolean noEffect() {
		return withoutEffect;
	}
}
