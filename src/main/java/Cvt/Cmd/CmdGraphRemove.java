package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Takes drawings off their pages, with the links that reach them; the logicals stay in the
 * document.
 */
public class CmdGraphRemove extends Command {

	private final List<ToolGraph> _graphs = new ArrayList<>();
	/** page and index of each drawing when it was removed, to put it back */
	private final List<Page> _pages = new ArrayList<>();
	private final List<Integer> _indexes = new ArrayList<>();

	public CmdGraphRemove(Document doc, Collection<ToolGraph> graphs) {
		super(doc);
		Set<ToolGraph> all = new LinkedHashSet<>(graphs);
		for (ToolGraph graph : graphs) {
			if (graph.getPage() == null) continue;
			for (ToolGraph other : graph.getPage().getGraphs()) {
				if (other instanceof AbstractToolLine line && (line.getSrc() == graph || line.getDst() == graph)) all.add(line);
			}
		}
		_graphs.addAll(all);
	}

	@Override
	public void firstdo() {
		withoutEffect = _graphs.stream().allMatch(g -> g.getPage() == null);
		redo();
	}

	@Override
	public void redo() {
		_pages.clear();
		_indexes.clear();
		for (ToolGraph graph : _graphs) {
			_pages.add(graph.getPage());
			_indexes.add(_grfManager.removeGraph(graph));
		}
	}

	@Override
	public void undo() {
		for (int i = _graphs.size() - 1; i >= 0; i--) {
			if (_indexes.get(i) >= 0) _grfManager.addGraph(_pages.get(i), _graphs.get(i), _indexes.get(i));
		}
	}
}
