package Tree.Cmd;

import Bool.Doc.GateType;

import Cvt.Document;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Tree.Doc.ToolGate;

import java.util.List;

/** Inserts a new gate between the selected node and the gates above it. */
public class TCmdInsertGate extends TCmdTree {

	private final GateType _type;

	public TCmdInsertGate(Document doc, GateType type) {
		super(doc);
		_type = type;
	}

	@Override
	protected boolean edit() {
		ToolNode node = first(ToolNode.class);
		if (node == null || node.getLogical() == null) return false;
		Logical log = newLogical(this, 11);
		log.setProperty("GateType", _type);
		ToolGate gate = new ToolGate(_type);
		gate.setLogical(log);
		place(gate, node.getPage(), node.getBounds().getCenterX(), node.getBounds().getY());
		for (ToolLine line : parentLinks(node)) {
			ToolNode parent = (ToolNode) line.getSrc();
			line.setEnds(parent, gate);
			List<Logical> sons = sonsOf(parent.getLogical());
			sons.replaceAll(son -> son == node.getLogical() ? log : son);
			setSons(this, parent.getLogical(), sons);
		}
		link(gate, node);
		setSons(this, log, List.of(node.getLogical()));
		layout(gate);
		return true;
	}
}
