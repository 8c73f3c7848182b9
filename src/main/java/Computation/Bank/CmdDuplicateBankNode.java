/*
 * Undoable copy of a bank node, inserted right after the original under the same parent; a copied
 * case is selected when a tree is given.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;

/**
 * Puts a copy of a case or of a batch after it.
 */
public class CmdDuplicateBankNode extends Command {

	private final BankNode _node;
	private final BankTree _tree;
	private BankNode _copy;

	public CmdDuplicateBankNode(Document doc, BankNode node, BankTree tree) {
		super(doc);
		_node = node;
		_tree = tree;
	}

	@Override
	public void firstdo() {
		_copy = _node.clone();
		_copy.setName(ResCvt.msgFormat("DLG_COPY_OF_MF", _node.getName()));
		redo();
		if (_tree != null && _copy instanceof CaseAnalysis ca) _tree.selectCa(ca);
	}

	@Override
	public void undo() {
		BankNode parent = _copy.getParent();
		parent.removeChild(parent.getIndex(_copy));
		_doc.getResultBank().fireChanged(parent);
	}

	@Override
	public void redo() {
		BankNode parent = _node.getParent();
		// Adding one puts the copy directly after the original: an original at index 2 gives the
		// copy index 3.
		parent.addChild(_copy, parent.getIndex(_node) + 1);
		_doc.getResultBank().fireChanged(parent);
	}
}
