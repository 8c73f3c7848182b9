package Cvt.Graphic;

import Cvt.Document;

import javax.swing.tree.TreeNode;

/**
 * The inner page of a sub-system: the drawings its {@link ToolGroup} gathers.
 */
public class Group extends Page {

	private final ToolGroup _toolGroup;

	public Group(ToolGroup toolGroup) {
		super(null);
		_toolGroup = toolGroup;
	}

	public ToolGroup getToolGroup() {
		return _toolGroup;
	}

	@Override
	public Document getDocument() {
		return _toolGroup.getDocument();
	}

	@Override
	public TreeNode getParent() {
		return _toolGroup;
	}
}
