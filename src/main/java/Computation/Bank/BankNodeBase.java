/*
 * Holds the name, parent link, flag and ordered child list shared by result bank nodes, and
 * answers the Swing tree queries from that list. addChild and removeChild also set or clear the
 * child's parent link, so getPath, which walks parent links up to the root, stays in step with the
 * lists. Clearing results, collecting cases and summing memory recurse through the children.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * What the nodes of the result bank share: name, parent, children, flag.
 */
public abstract class BankNodeBase implements BankNode {

	private String _name;
	private BankNode _parent;
	private long _flag;
	protected final List<BankNode> _children = new ArrayList<>();

	protected BankNodeBase(String name) {
		_name = name;
	}

	@Override
	public abstract BankNodeBase clone();

	@Override
	public void clearResults() {
		_children.forEach(BankNode::clearResults);
	}

	@Override
	public void fillAllCA_Rec(Collection<CaseAnalysis> rslt) {
		_children.forEach(c -> c.fillAllCA_Rec(rslt));
	}

	@Override
	public void addChild(BankNode node, int index) {
		// The node is inserted before its parent is set: the index must lie between 0 and the
		// child count, and an index out of range throws before the node's parent is touched.
		_children.add(index, node);
		node.setParent(this);
	}

	@Override
	public void removeChild(int i) {
		// remove hands back the detached node, so its parent link is cleared in the same step and
		// no node points at a parent that no longer lists it.
		_children.remove(i).setParent(null);
	}

	@Override
	public BankNode getParent() {
		return _parent;
	}

	@Override
	public BankNode getChildAt(int i) {
		return _children.get(i);
	}

	@Override
	public void setParent(BankNode parent) {
		_parent = parent;
	}

	@Override
	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getPath() {
		// Each ancestor adds "/" and its name; under a root whose getPath gives "", case "A" in
		// folder "F" gets "/F/A".
		return (_parent == null ? "" : _parent.getPath()) + "/" + _name;
	}

	@Override
	public long getMemorySize() {
		return _children.stream().mapToLong(BankNode::getMemorySize).sum();
	}

	@Override
	public void setFlag(long flag) {
		_flag = flag;
	}

	@Override
	public long getFlag() {
		return _flag;
	}

	@Override
	public String getDisplayedName() {
		return _name;
	}

	@Override
	public int getChildCount() {
		return _children.size();
	}

	@Override
	public int getIndex(TreeNode node) {
		return _children.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		// Leaf status follows getAllowsChildren rather than the child count, so an empty folder
		// still shows as a folder.
		return !getAllowsChildren();
	}

	@Override
	public Enumeration<? extends TreeNode> children() {
		return Collections.enumeration(_children);
	}

	@Override
	public String toString() {
		return _name;
	}
}
