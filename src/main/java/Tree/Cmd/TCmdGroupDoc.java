package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;

import Tree.Doc.ToolGate;

import java.util.List;

/**
 * Cuts the tree below each root gate: the sub-tree of each son gate goes to a new page named after
 * it, a shortcut of the gate takes its place.
 */
public class TCmdGroupDoc extends TCmdTree {

	private List<ToolGate> _roots = List.of();

	public TCmdGroupDoc(Document doc) {
		super(doc);
	}

	public void setRoots(List<ToolGate> roots) {
		_roots = roots;
	}

	@Override
	protected boolean edit() {
		boolean cut = false;
		for (ToolGate root : _roots) {
			for (ToolNode son : sons(root)) {
				if (!(son instanceof ToolGate)) continue;
				cut(son, newPage(_doc, son.getLogical().toString()));
				cut = true;
			}
		}
		return cut;
	}
}
