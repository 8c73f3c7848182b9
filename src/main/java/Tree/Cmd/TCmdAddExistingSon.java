package Tree.Cmd;

import Bool.Doc.DagVariable;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Tree.Doc.ToolGate;

import java.util.function.Predicate;

/** Adds an existing event or gate, chosen among the drawn ones, as the last son of the selected gate; it is drawn there as a shortcut. */
public class TCmdAddExistingSon extends TCmdTree {

	private final int[] _dataTypes;
	private final ToolNode[] _nodes;
	private Logical _chosen;

	/** The drawing of the son is the node at the index of the data type of the logical chosen. */
	public TCmdAddExistingSon(Document doc, int[] dataTypes, ToolNode[] nodes) {
		super(doc);
		_dataTypes = dataTypes;
		_nodes = nodes;
	}

	/** Gives the son instead of asking the user for it. */
	public void setChosen(Logical log) {
		_chosen = log;
	}

	private int indexOf(Logical log) {
		for (int i = 0; i < _dataTypes.length; i++) {
			if (log.getDataType() == _dataTypes[i]) return i;
		}
		return -1;
	}

	@Override
	protected boolean edit() {
		ToolGate gate = first(ToolGate.class);
		if (gate == null) return false;
		Logical parent = gate.getLogical();
		// neither the gate, nor one above it, nor one of its sons
		Predicate<Logical> allowed = log -> indexOf(log) >= 0 && log != parent && !(log instanceof DagVariable v && v.getDescendants().contains(parent)) && !sonsOf(parent).contains(log);
		if (_chosen == null) _chosen = choose(_doc, allowed);
		if (_chosen == null) return false;
		if (!allowed.test(_chosen)) return false;
		ToolNode node = _nodes[indexOf(_chosen)];
		node.setLogical(_chosen);
		addSon(this, gate, node);
		return true;
	}
}
