/*
 * Draws each tree cell with the default Swing renderer, then puts in the node's own label and,
 * when it gives one, its own icon.
 */
package Cvt.Arbo;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the displayed name and icon of the {@link CvtTreeNode}s.
 */
public class CvtTreeCellRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof CvtTreeNode node) {
			setText(node.getDisplayedName());
			Icon icon = node.getDisplayedIcon();
			// A null icon keeps the leaf or folder icon the default renderer set just before.
			if (icon != null) setIcon(icon);
		}
		return this;
	}
}
