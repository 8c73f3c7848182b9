package Tree.Doc;

import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.ToolGraph;

/**
 * The dashed link gluing the shortcut of a sub-system to the group of its sub-tree.
 */
public class ToolGlueSubTree extends AbstractToolLine {

	public ToolGlueSubTree() {
		_dashed = true;
	}

	public ToolGlueSubTree(ToolGraph report, ToolGraph group) {
		this();
		setEnds(report, group);
	}
}
