package Cvt.Graphic;

import Cvt.Logical.Logical;

/**
 * The two-way link between the drawings and the logicals of a document.
 */
public class Mediator {

	private final GraphManager _mng;

	public Mediator(GraphManager mng) {
		_mng = mng;
	}

	/**
	 * @return the logical drawn by <code>graph</code>, null when none
	 */
	public Logical getLogical(ToolGraph graph) {
		return graph instanceof ToolNode node ? node.getLogical() : null;
	}

	/**
	 * @return the first drawing of <code>log</code>, null when it is not drawn
	 */
	public ToolGraph getGraph(Logical log) {
		for (Page page : _mng.getPages()) {
			ToolGraph graph = find(page, log);
			if (graph != null) return graph;
		}
		return null;
	}

	private ToolGraph find(Page page, Logical log) {
		for (ToolGraph graph : page.getGraphs()) {
			if (log != null && getLogical(graph) == log) return graph;
			ToolGraph inner = graph instanceof ToolGroup group ? find(group.getGroup(), log) : null;
			if (inner != null) return inner;
		}
		return null;
	}
}
