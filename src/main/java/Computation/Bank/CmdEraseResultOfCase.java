/*
 * Undoable clearing of a case's results and computing dates; a clone taken beforehand lets undo
 * copy the parameters, results and dates back.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;

/**
 * Erases the results of a case.
 */
public class CmdEraseResultOfCase extends Command {

	private final CaseAnalysis _ca;
	private CaseAnalysis _old;

	public CmdEraseResultOfCase(Document doc, CaseAnalysis ca) {
		super(doc);
		_ca = ca;
	}

	@Override
	public void firstdo() {
		_old = _ca.clone();
		// A case without result text makes the command count as having no effect.
		withoutEffect = !_ca.isWithResult();
		redo();
	}

	@Override
	public void undo() {
		_ca.copyFrom(_old);
		_doc.getResultBank().fireChanged(_ca);
	}

	@Override
	public void redo() {
		_ca.clearResults();
		_ca.setComputingDates(null, null);
		_doc.getResultBank().fireChanged(_ca);
	}
}
