package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;

import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** Develops a sub-system: the drawings of its group come back on the page, its gate in the place of its shortcut; the group, the glue and the shortcut go. */
public class TCmdDevelopShortCut extends TCmdTree {

	public TCmdDevelopShortCut(Document doc) {
		super(doc);
	}

	@Override
	protected boolean edit() {
		ToolGlueSubTree glue = null;
		for (ToolGraph graph : _selected) {
			if (graph.getPage() == null) continue;
			for (AbstractToolLine line : graph instanceof ToolGlueSubTree g ? List.<AbstractToolLine>of(g) : links(graph)) {
				if (line instanceof ToolGlueSubTree g && g.getDst() instanceof ToolGroup) glue = g;
			}
		}
		if (glue == null) return false;
		ToolGraph report = glue.getSrc();
		ToolGroup group = (ToolGroup) glue.getDst();
		List<ToolGraph> inner = new ArrayList<>(group.getGroup().getGraphs());
		ToolGraph gate = inner.stream().filter(g -> g instanceof ToolGate n && n.getLogical() == ((ToolNode) report).getLogical()).findFirst().orElse(report);
		Rectangle2D r = report.getBounds();
		Rectangle2D g = gate.getBounds();
		List<ToolLine> toReport = parentLinks(report);
		move(inner, report.getPage(), r.getCenterX() - g.getCenterX(), r.getY() - g.getY());
		for (ToolLine line : toReport) line.setEnds(line.getSrc(), gate);
		for (ToolGraph graph : List.of(glue, group, report)) _grfManager.removeGraph(graph);
		fitPage(gate.getPage());
		return true;
	}
}
