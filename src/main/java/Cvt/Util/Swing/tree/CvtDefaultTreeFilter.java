package Cvt.Util.Swing.tree;

import Cvt.Arbo.CvtTreeNode;

import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.tree.TreeNode;

/**
 * Filter of the nodes of a tree: the searched text (a node passes when its name or the name of
 * one of its descendants holds it) and, when {@link #isUseFull()}, the test of
 * {@link #matchFilterEx(Object)}.
 */
public class CvtDefaultTreeFilter implements Predicate<Object> {

	private String _searchText = ""; //$NON-NLS-1$

	public void setSearchText(String text) {
		_searchText = text == null ? "" : text.trim().toLowerCase(Locale.ROOT); //$NON-NLS-1$
	}

	@Override
	public boolean test(Object node) {
		return (!isUseFull() || matchFilterEx(node)) && matchSearch(node);
	}

	private boolean matchSearch(Object node) {
		if (_searchText.isEmpty()) return true;
		String name = node instanceof CvtTreeNode n ? n.getDisplayedName() : String.valueOf(node);
		if (name != null && name.toLowerCase(Locale.ROOT).contains(_searchText)) return true;
		if (node instanceof TreeNode t) {
			for (int i = 0; i < t.getChildCount(); i++) {
				if (matchSearch(t.getChildAt(i))) return true;
			}
		}
		return false;
	}

	/**
	 * @return true when the node passes the specific test of the filter
	 */
	protected boolean matchFilterEx(Object node) {
		return true;
	}

	/**
	 * @return true when {@link #matchFilterEx(Object)} is applied
	 */
	public boolean isUseFull() {
		return false;
	}
}
