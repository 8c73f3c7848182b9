package Cvt.Graphic;

import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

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

	/**
	 * @return every drawing of <code>log</code>, on every page
	 */
	public List<ToolGraph> getGraphs(Logical log) {
		List<ToolGraph> graphs = new ArrayList<>();
		for (Page page : _mng.getPages()) findAll(page, log, graphs);
		return graphs;
	}

	private void findAll(Page page, Logical log, List<ToolGraph> graphs) {
		for (ToolGraph graph : page.getGraphs()) {
			if (getLogical(graph) == log) graphs.add(graph);
			if (graph instanceof ToolGroup group) findAll(group.getGroup(), log, graphs);
		}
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
