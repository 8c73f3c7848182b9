/*
 * Serves a graphic manager as the tree root and hides the children its filter refuses. Child
 * count, child lookup and index lookup all count only accepted children, so the tree sees a
 * filtered view while the nodes stay as they are. With no filter, every child is shown.
 */
package Cvt.Arbo;

import Cvt.Graphic.GraphManager;
import Cvt.Util.Swing.tree.CvtDefaultTreeFilter;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree of the pages of a graphic manager and of their drawings, showing only the nodes its
 * filter accepts.
 */
public class GraphicalTreeModel extends DefaultTreeModel {

	private CvtDefaultTreeFilter _filter;

	public GraphicalTreeModel(GraphManager mng) {
		super(mng);
	}

	public CvtDefaultTreeFilter getFilter() {
		return _filter;
	}

	public void setFilter(CvtDefaultTreeFilter filter) {
		_filter = filter;
	}

	private boolean isShown(TreeNode node) {
		return _filter == null || _filter.test(node);
	}

	@Override
	public Object getChild(Object parent, int index) {
		TreeNode node = (TreeNode) parent;
		for (int i = 0, shown = -1; i < node.getChildCount(); i++) {
			// shown counts the accepted children so far; with children A (refused), B and C and
			// index 1, shown becomes 0 at B and 1 at C, so C is returned. Past the last accepted
			// child, the result is null.
			if (isShown(node.getChildAt(i)) && ++shown == index) return node.getChildAt(i);
		}
		return null;
	}

	@Override
	public int getChildCount(Object parent) {
		TreeNode node = (TreeNode) parent;
		int count = 0;
		for (int i = 0; i < node.getChildCount(); i++) {
			if (isShown(node.getChildAt(i))) count++;
		}
		return count;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// The search runs through the filtered view so the index agrees with getChild. A refused
		// or absent child gives -1.
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i) == child) return i;
		}
		return -1;
	}
}
