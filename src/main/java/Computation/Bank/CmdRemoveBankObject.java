/*
 * Undoable removal of a node from its parent at a recorded index, reinserted there on undo. When
 * the displayed case lies under the removed node, the bank's first default case is displayed
 * instead, and the old one comes back on undo.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes a node of the result bank with what is below it; the root and a node holding a
 * default case stay.
 */
public class CmdRemoveBankObject extends Command {

	private final BankNode _node;
	private BankNode _parent;
	private int _index;
	private CaseAnalysis _displayed;

	public CmdRemoveBankObject(Document doc, BankNode node) {
		super(doc);
		_node = node;
	}

	@Override
	public void firstdo() {
		ResultBank bank = _doc.getResultBank();
		List<CaseAnalysis> cases = new ArrayList<>();
		_node.fillAllCA_Rec(cases);
		_parent = _node.getParent();
		// A node without a parent (the root), or one holding any default case, is refused, and the
		// method returns before the index is recorded.
		withoutEffect = _parent == null || cases.stream().anyMatch(bank::isDefault);
		if (withoutEffect) return;
		_index = _parent.getIndex(_node);
		if (cases.contains(bank.getDisplayedCase())) _displayed = bank.getDisplayedCase();
		redo();
	}

	@Override
	public void undo() {
		_parent.addChild(_node, _index);
		if (_displayed != null) _doc.getResultBank().setDisplayedCase(_displayed);
		_doc.getResultBank().fireChanged(_parent);
	}

	@Override
	public void redo() {
		_parent.removeChild(_index);
		if (_displayed != null) _doc.getResultBank().setDisplayedCase(_doc.getResultBank().getDefaultCaseAnalysis());
		_doc.getResultBank().fireChanged(_parent);
	}
}
