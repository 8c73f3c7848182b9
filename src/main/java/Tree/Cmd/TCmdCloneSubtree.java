package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import Tree.Doc.LogEvt;
import Tree.Doc.ToolGate;

import java.util.List;

/**
 * Draws right of the drawings of the page a copy of the sub-tree of a gate: new gates, new events unless it keeps the
 * same events (drawn as shortcuts). It can't be undone: the commands before are forgotten.
 */
public class TCmdCloneSubtree extends TCmdTree {

	private final ToolGate _gate;
	private final boolean _sameEvents;

	public TCmdCloneSubtree(Document doc, ToolGate gate, boolean sameEvents) {
		super(doc);
		_gate = gate;
		_sameEvents = sameEvents;
	}

	@Override
	protected boolean edit() {
		List<ToolGraph> sub = subtree(_gate);
		double dx = _gate.getPage().getBounds(g -> true, ToolGraph::getBounds).getMaxX() + GAP - sub.stream().mapToDouble(g -> g.getBounds().getMinX()).min().getAsDouble();
		copy(this, sub, _gate.getPage(), dx, 0, true, n -> isReport(n) || _sameEvents && n.getLogical() instanceof LogEvt);
		fitPage(_gate.getPage());
		return true;
	}

	@Override
	public void firstdo() {
		super.firstdo();
		_doc.addCommandUndo(this);
	}

	@Override
	public boolean isUndoable() {
		return false;
	}
}
