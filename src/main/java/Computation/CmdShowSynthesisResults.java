/*
 * Command that opens the synthesis window of a case and cannot be undone; the box is built in the
 * constructor, so setModal works before firstdo shows it.
 */
package Computation;

import Computation.Case.CaseAnalysis;
import Computation.Ihm.CAResultBox;

import Cvt.Cmd.Command;
import Cvt.Document;

import java.awt.Window;

/**
 * Opens the window of the main results of a case.
 */
public class CmdShowSynthesisResults extends Command {

	private final CAResultBox _box;

	public CmdShowSynthesisResults(Window parent, Document doc, CaseAnalysis ca) {
		super(doc);
		_box = new CAResultBox(parent, doc, ca, true, null);
	}

	public void setModal(boolean modal) {
		_box.setModal(modal);
	}

	@Override
	public void firstdo() {
		_box.setVisible(true);
	}

	@Override
	public boolean isUndoable() {
		return false;
	}
}
