package Tree.Doc;

import Cvt.Graphic.AbstractToolLine;

/**
 * The dashed link gluing the shortcut of a sub-system to the group of its sub-tree.
 */
public class ToolGlueSubTree extends AbstractToolLine {

	public ToolGlueSubTree() {
		_dashed = true;
	}
}
