/*
 * Inserts a new gate of the given type above the first selected node: the gate is drawn at the
 * node's top centre, every line and parent gate that led to the node now leads to the gate, and
 * the node becomes the gate's only son.
 */
package Tree.Cmd;

import Bool.Doc.GateType;

import Cvt.Document;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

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
		ToolNode gate = node(log, false);
		// Gate and node overlap for a moment; layout(gate) below moves the node VGAP under the
		// gate.
		place(gate, node.getPage(), node.getBounds().getCenterX(), node.getBounds().getY());
		for (ToolLine line : parentLinks(node)) {
			line.setEnds(line.getSrc(), gate);
			replaceSon(this, ((ToolNode) line.getSrc()).getLogical(), node.getLogical(), log);
		}
		link(gate, node);
		setSons(this, log, List.of(node.getLogical()));
		layout(gate);
		return true;
	}
}
