package Computation.Bank;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model of a result bank, its root.
 */
public class BankTreeModel extends DefaultTreeModel {

	public BankTreeModel() {
		super(null);
	}

	@Override
	public void setRoot(TreeNode root) {
		if (root instanceof ResultBank bank) bank.setModel(this);
		super.setRoot(root);
	}
}
