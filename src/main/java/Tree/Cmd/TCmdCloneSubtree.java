package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Tree.Doc.LogEvt;
import Tree.Doc.ToolGate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Draws a copy of the sub-tree of a gate at its right: new gates, and new events unless the copy keeps the same events (drawn there as shortcuts). It can't be undone: the commands done before it are forgotten. */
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
		double dx = _gate.getPage().getBounds(sub::contains, ToolGraph::getBounds).getWidth() + GAP;
		Map<Logical, Logical> logs = new HashMap<>();
		Map<ToolGraph, ToolGraph> copies = new HashMap<>();
		for (ToolGraph graph : sub) {
			ToolGraph copy;
			if (graph instanceof ToolNode node) {
				Logical log = node.getLogical();
				boolean same = isReport(node) || _sameEvents && log instanceof LogEvt;
				Logical logCopy = same ? log : logs.computeIfAbsent(log, l -> copyLogical(this, l.getDataType(), l, true));
				copy = same ? node(log, true) : node.copyState();
				((ToolNode) copy).setLogical(logCopy);
			} else {
				ToolLine line = (ToolLine) graph;
				copy = new ToolLine(copies.get(line.getSrc()), copies.get(line.getDst()));
			}
			copies.put(graph, copy);
			place(copy, _gate.getPage(), graph.getBounds().getCenterX() + dx, graph.getBounds().getY());
		}
		logs.forEach((log, copy) -> {
			List<Logical> sons = sonsOf(log);
			sons.replaceAll(son -> logs.getOrDefault(son, son));
			if (!sons.isEmpty()) setSons(this, copy, sons);
		});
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
