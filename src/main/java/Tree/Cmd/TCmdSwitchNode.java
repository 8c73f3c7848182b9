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

/**
 * Turns the selected event into a gate, or gate into an event (its drawings lose the links to its
 * sons): the new logical takes the place of the old one in its gates and drawings.
 */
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
		old.getPropertiesKeys().stream().filter(k -> !k.equals(Logical.PROP_ID) && log.getLogTypeDefine().getProperty(k) != null).forEach(k -> log.setProperty(k, old.getProperty(k)));
		old.getParentUsers(Logical.class, DagVariable.SONS).forEach(parent -> replaceSon(this, parent, old, log));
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
