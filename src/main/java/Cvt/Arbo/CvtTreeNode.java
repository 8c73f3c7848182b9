package Cvt.Arbo;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * A tree node that gives its displayed name, icon and tool tip.
 */
public interface CvtTreeNode extends TreeNode {

	String getDisplayedName();

	/**
	 * @return the icon, null for the tree's default one
	 */
	default Icon getDisplayedIcon() {
		return null;
	}

	/**
	 * @return the tool tip, null for none
	 */
	default String getToolTip(MouseEvent e) {
		return null;
	}
}
