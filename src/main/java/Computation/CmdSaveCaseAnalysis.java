/*
 * Undoable command that copies a computed case into a destination case of the result bank. firstdo
 * clones the destination before the first copy, undo copies that clone back, and each copy tells
 * the bank that the destination changed.
 */
package Computation;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;

import java.awt.Window;

/**
 * Records a computed case into the case of the result bank receiving it.
 */
public class CmdSaveCaseAnalysis extends Command {

	private final CaseAnalysis _ca;
	private final CaseAnalysis _dest;
	private CaseAnalysis _old;

	public CmdSaveCaseAnalysis(Document doc, Window parent, CaseAnalysis ca, CaseAnalysis dest) {
		super(doc);
		_ca = ca;
		_dest = dest;
	}

	@Override
	public void firstdo() {
		// The clone must be taken before redo overwrites _dest; taken after, undo would bring back
		// the new results.
		_old = _dest.clone();
		redo();
	}

	@Override
	public void undo() {
		_dest.copyFrom(_old);
		_doc.getResultBank().fireChanged(_dest);
	}

	@Override
	public void redo() {
		_dest.copyFrom(_ca);
		_doc.getResultBank().fireChanged(_dest);
	}
}
