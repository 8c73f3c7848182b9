/*
 * Undoable creation of an empty case of the "default" type from the given engine, appended as the
 * last child of the bank root; undo removes it by looking up its current index.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a new empty case of an engine at the end of the result bank.
 */
public class CmdCreateNewCAInBank extends Command {

	private final String _engineId;
	private CaseAnalysis _ca;

	public CmdCreateNewCAInBank(Document doc, String engineId) {
		super(doc);
		_engineId = engineId;
	}

	@Override
	public void firstdo() {
		List<CaseAnalysis> cases = new ArrayList<>();
		// Every case in the bank, nested folders included, is counted to number the new name: with
		// three cases already there, the name is formatted with 4.
		_doc.getResultBank().fillAllCA_Rec(cases);
		_ca = ComputeManager.getEngine(_engineId).createEmptyCaseAnalysis("default");
		_ca.setName(ResCvt.msgFormat("DLG_CASEANALYSIS_NEW_NAME_MF", cases.size() + 1));
		redo();
	}

	public CaseAnalysis getCaseAnalysis() {
		return _ca;
	}

	@Override
	public void undo() {
		ResultBank bank = _doc.getResultBank();
		bank.removeChild(bank.getIndex(_ca));
		bank.fireChanged(bank);
	}

	@Override
	public void redo() {
		ResultBank bank = _doc.getResultBank();
		bank.addChild(_ca, bank.getChildCount());
		bank.fireChanged(bank);
	}
}
