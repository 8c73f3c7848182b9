/*
 * Shows a sub-system as a dashed box labelled with the name of its own Group, and saves and reads
 * that name as the name attribute. In the page tree the box passes every child query to that
 * group, and drawings lying on the group report this box as their tree parent through
 * ToolGraph.getParent.
 */
package Cvt.Graphic;

import Cvt.Util.Draw.StrokeUtils;

import Cvt.Document;

import java.util.Enumeration;
import java.util.Map;
import java.util.function.ToIntFunction;

import javax.swing.tree.TreeNode;

/**
 * The box of a sub-system on a page; the drawings it gathers lie on its {@link Group}.
 */
public class ToolGroup extends ToolDraw {

	/**
	 * Made with this box as its owner and final, so the tree links between box and group last as
	 * long as the box.
	 */
	private final Group _group = new Group(this);

	public ToolGroup() {
		// Runs after ToolDraw's field initializer has made the rounded-box configuration, so a
		// group keeps the rounded box but with a dashed outline.
		_shapeCfg.setStroke(StrokeUtils.DASHED_5);
	}

	public Group getGroup() {
		return _group;
	}

	@Override
	protected String getText() {
		return _group.getName();
	}

	@Override
	protected void writeXML(Map<String, String> attrs, ToIntFunction<ToolGraph> idOf) {
		super.writeXML(attrs, idOf);
		attrs.put("name", _group.getName()); //$NON-NLS-1$
	}

	@Override
	protected void readXML(Map<String, String> attrs, Document doc) throws ReflectiveOperationException {
		super.readXML(attrs, doc);
		_group.setName(attrs.getOrDefault("name", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		return _group.getChildAt(childIndex);
	}

	@Override
	public int getChildCount() {
		return _group.getChildCount();
	}

	@Override
	public int getIndex(TreeNode node) {
		return _group.getIndex(node);
	}

	@Override
	public boolean getAllowsChildren() {
		// True even while the group is empty; the inherited isLeaf follows getChildCount, so an
		// empty group is a leaf that still allows children.
		return true;
	}

	@Override
	public Enumeration<? extends TreeNode> children() {
		return _group.children();
	}
}
