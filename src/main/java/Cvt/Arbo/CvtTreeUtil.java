/*
 * Expands or collapses the subtree below a node by walking the tree model depth first from that
 * node's path, opening or closing each path after its children. The path is built through a
 * DefaultTreeModel, so the tree must use one.
 */
package Cvt.Arbo;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Expands and collapses subtrees of a tree.
 */
class CvtTreeUtil {

	private CvtTreeUtil() {
	}

	/**
	 * Expands the subtree of <code>node</code>, <code>max</code> levels deep (0: all levels).
	 */
	static void expandRecursiv(JTree tree, TreeNode node, int max) {
		// A max of 0 or less becomes Integer.MAX_VALUE, so every level opens; max 2 opens the node
		// and its children, while their own children stay closed.
		expand(tree, path(tree, node), max <= 0 ? Integer.MAX_VALUE : max, true);
	}

	static void collpaseRecursiv(JTree tree, TreeNode node) {
		expand(tree, path(tree, node), Integer.MAX_VALUE, false);
	}

	private static TreePath path(JTree tree, TreeNode node) {
		return new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(node));
	}

	private static void expand(JTree tree, TreePath path, int levels, boolean expand) {
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		// When expanding, it goes down only while more than one level remains; collapsing always
		// goes down to the leaves.
		if (levels > 1 || !expand) {
			for (int i = 0; i < model.getChildCount(node); i++) {
				expand(tree, path.pathByAddingChild(model.getChild(node, i)), levels - 1, expand);
			}
		}
		if (expand) tree.expandPath(path);
		else tree.collapsePath(path);
	}
}
