/*
 * Draws each bank node in the tree as its name, followed by markers when it is the bank's
 * displayed case and when it is computing, in bold when the bank holds it as a default case.
 */
package Computation.Bank;

import Cvt.Res.ResCvt;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of a result bank: the default case in bold, the displayed and the computing
 * cases marked.
 */
public class BankNodeTreeCellRenderer extends DefaultTreeCellRenderer {

	private final BankTree _tree;

	public BankNodeTreeCellRenderer(BankTree tree) {
		_tree = tree;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The super call sets the selection colours and the icon; the text and the font are
		// replaced after it.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		BankNode node = (BankNode) value;
		ResultBank bank = _tree.getBank();
		setText(node.getName() + (bank.getDisplayedCase() == node ? ResCvt.getString("DLG_CASEANALYSIS_DISPLAYED") : "") + (node.isComputing() ? ResCvt.getString("DLG_CASEANALYSIS_COMPUTING") : ""));
		setFont(tree.getFont().deriveFont(bank.isDefault(node) ? Font.BOLD : Font.PLAIN));
		return this;
	}
}
