package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;

/** Adds a new event or gate, with its drawing, as the last son of the selected gate. */
public class TCmdAddNewSon extends TCmdTree {

	private final ToolNode _node;

	/** @param node a ToolEvent or ToolGate of the type to create */
	public TCmdAddNewSon(Document doc, ToolNode node) {
		super(doc);
		_node = node;
	}

	@Override
	protected boolean edit() {
		ToolGate gate = first(ToolGate.class);
		if (gate == null) return false;
		Logical log = newLogical(this, _node instanceof ToolGate ? 11 : 10);
		if (_node instanceof ToolGate g) log.setProperty("GateType", g.getType());
		else log.setProperty("EventType", ((ToolEvent) _node).getType());
		_node.setLogical(log);
		addSon(this, gate, _node);
		return true;
	}
}
