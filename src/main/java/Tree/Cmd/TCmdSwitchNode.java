package Tree.Cmd;

import Bool.Doc.DagVariable;

import Cvt.Cmd.CmdLogDataDel;
import Cvt.Document;
import Cvt.Graphic.AbstractToolLine;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;

import java.util.List;

/** Turns the selected event into a gate, or the selected gate into an event (whose drawing loses the links to the sons of the gate): the new logical takes the place of the old one in its gates and in its drawings. */
public class TCmdSwitchNode extends TCmdTree {

	public TCmdSwitchNode(Document doc) {
		super(doc);
	}

	@Override
	protected boolean edit() {
		ToolNode node = _selected.stream().filter(g -> g instanceof ToolGate || g instanceof ToolEvent).map(ToolNode.class::cast).findFirst().orElse(null);
		if (node == null || node.getLogical() == null) return false;
		Logical old = node.getLogical();
		Logical log = newLogical(this, node instanceof ToolEvent ? 11 : 10);
		for (String key : List.of(Logical.PROP_NAME, Logical.PROP_DESC, "Behavior", "Initiator", "TargetValue", "AllocValue", Logical.PROP_ATTRIBUTS)) {
			log.setProperty(key, old.getProperty(key));
		}
		for (Logical parent : old.getParentUsers(Logical.class, DagVariable.SONS)) {
			List<Logical> sons = sonsOf(parent);
			sons.replaceAll(son -> son == old ? log : son);
			setSons(this, parent, sons);
		}
		exec(new CmdLogDataDel(_doc, _doc.getLogicalManager(), old));
		for (ToolGraph graph : allGraphs(_grfManager)) {
			if (!(graph instanceof ToolNode n) || n.getLogical() != old) continue;
			ToolNode repl = node(log, isReport(n));
			replace(n, repl);
			for (AbstractToolLine line : links(repl)) {
				if (line.getSrc() == repl) _grfManager.removeGraph(line);
			}
		}
		return true;
	}
}
