package Computation;

import Computation.Bank.BankTree;
import Computation.Case.CaseAnalysis;
import Computation.Ihm.CAResultBox;

import Cvt.Document;

import Util.Action.Action;

import java.awt.Window;

/**
 * Shows the results of a case: after its computation (the case of the bank receiving them, or
 * the computed one), or from the result bank.
 */
public class DefaultResultDisplayer implements ResultDisplayer {

	private Document _doc;
	private CaseAnalysis _ca;
	private CaseAnalysis _caDest;

	public DefaultResultDisplayer() {
	}

	public DefaultResultDisplayer(Document doc, CaseAnalysis ca, CaseAnalysis caDest) {
		setCases(doc, ca, caDest);
	}

	public void setCases(Document doc, CaseAnalysis ca, CaseAnalysis caDest) {
		_doc = doc;
		_ca = ca;
		_caDest = caDest;
	}

	@Override
	public long showResult(Window parent, Action action) {
		return continueAction(new CAResultBox(parent, _doc, canDisplayCADestFromComputeManager(action) ? _caDest : _ca, false, null));
	}

	protected long continueAction(CAResultBox box) {
		box.setVisible(true);
		return 0;
	}

	/** @return true when the computation ended well, its results then being in the bank */
	protected boolean canDisplayCADestFromComputeManager(Action action) {
		return _caDest != null && action.isResultOK();
	}

	public CaseAnalysis getCA() {
		return _ca;
	}

	public CaseAnalysis getCADest() {
		return _caDest;
	}

	public Document getDocument() {
		return _doc;
	}

	public void displayResults(Window parent, Document doc, CaseAnalysis ca, BankTree source, BankTree tree) {
		new CAResultBox(parent, doc, ca, false, null).setVisible(true);
	}

	public void displaySynthesisResults(Window parent, Document doc, CaseAnalysis ca, BankTree source, BankTree tree) {
		new CmdShowSynthesisResults(parent, doc, ca).firstdo();
	}
}
