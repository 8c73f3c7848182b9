package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;

import java.util.List;

/**
 * Permutes a shortcut with the developed node: the node and its sub-tree take the place of the
 * shortcut, the shortcut the place of the node.
 */
public class TCmdDevelopSubtree extends TCmdTree {

	private final ToolNode _node;

	/** @param node the shortcut, or the developed node */
	public TCmdDevelopSubtree(Document doc, ToolNode node) {
		super(doc);
		_node = node;
	}

	@Override
	protected boolean edit() {
		List<ToolNode> others = _node == null || _node.getLogical() == null ? List.of() : others(_node);
		ToolNode report = isReport(_node) ? _node : others.stream().filter(TCmdTree::isReport).findFirst().orElse(null);
		ToolNode node = !isReport(_node) ? _node : others.isEmpty() || isReport(others.get(0)) ? null : others.get(0);
		if (report == null || node == null) return false;
		permute(node, report);
		return true;
	}
}
