package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;

import Tree.Doc.ToolGlueSubTree;

import java.util.List;

/**
 * Develops a sub-system: the drawings of its group come back, its gate in the place of its
 * shortcut; the group, the glue and the shortcut go.
 */
public class TCmdDevelopShortCut extends TCmdTree {

	public TCmdDevelopShortCut(Document doc) {
		super(doc);
	}

	@Override
	protected boolean edit() {
		ToolGlueSubTree glue = (ToolGlueSubTree) _page.getGraphs().stream().filter(g -> g instanceof ToolGlueSubTree l && (_selected.contains(l) || _selected.contains(l.getSrc()))).findFirst().orElse(null);
		List<ToolNode> others = glue == null ? List.of() : others((ToolNode) glue.getSrc());
		if (others.isEmpty() || isReport(others.get(0))) return false;
		permute(others.get(0), (ToolNode) glue.getSrc());
		for (ToolGraph graph : List.of(glue, glue.getDst(), glue.getSrc())) _grfManager.removeGraph(graph);
		return true;
	}
}
