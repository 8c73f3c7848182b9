/*
 * Undoable switch of the bank's displayed case, which keeps the previous one so that undo can
 * restore it.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;

/**
 * Makes a case the displayed case of the result bank.
 */
public class CmdChgDisplayedCase extends Command {

	private final CaseAnalysis _ca;
	private CaseAnalysis _old;

	public CmdChgDisplayedCase(Document doc, CaseAnalysis ca) {
		super(doc);
		_ca = ca;
	}

	@Override
	public void firstdo() {
		_old = _doc.getResultBank().getDisplayedCase();
		// Picking the case already displayed marks the command as having no effect, though redo
		// still runs.
		withoutEffect = _old == _ca;
		redo();
	}

	@Override
	public void undo() {
		_doc.getResultBank().setDisplayedCase(_old);
	}

	@Override
	public void redo() {
		_doc.getResultBank().setDisplayedCase(_ca);
	}
}
