package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;

import com.total.grif.messages.GRIFMessages;

import java.awt.Component;

/**
 * An undoable change of a document: first execution (<code>firstdo</code>), then
 * <code>undo</code> and <code>redo</code>.
 */
public abstract class Command {

	protected Document _doc;

	/** true when the command did nothing and is not to be recorded */
	protected boolean withoutEffect = false;

	/** the page the command works on: the current page when it was made, unless set */
	protected Page _page;
	protected GraphManager _grfManager;

	public Command(Document doc) {
		_doc = doc;
		if (doc != null) {
			_grfManager = doc.getGraphicManager();
			_page = doc.getCurrentPage();
		}
	}

	public void setCurrentPage(Page page) {
		_page = page;
	}

	/**
	 * @return the parent of the dialogs of the command: the main window, null without one
	 */
	public Component getView() {
		return _doc.getAppl() == null ? null : _doc.getAppl().getFrame();
	}

	/**
	 * Repaints the main window.
	 */
	public void updateAllView() {
		if (getView() != null) getView().repaint();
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

	/**
	 * Checks the document may leave the program (as a save): the refusal is shown.
	 *
	 * @return false to give up
	 */
	public boolean verifyDoc() {
		GRIFMessages msgs = new GRIFMessages();
		if (!_doc.isSavingForbidden(msgs)) return true;
		if (_doc.getAppl() != null) _doc.getAppl().showMessages(msgs);
		return false;
	}
}
