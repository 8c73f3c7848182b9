package Tree.Cmd;

import Bool.Doc.DagVariable;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Tree.Doc.ToolGate;

import java.util.function.Predicate;

/**
 * Adds an existing event or gate, chosen among the drawn ones, as the last son of the selected
 * gate; it is drawn there as a shortcut.
 */
public class TCmdAddExistingSon extends TCmdTree {

	private final int[] _dataTypes;
	private final ToolNode[] _nodes;
	private Logical _chosen;

	/** The son is drawn by the node at the index of its data type. */
	public TCmdAddExistingSon(Document doc, int[] dataTypes, ToolNode[] nodes) {
		super(doc);
		_dataTypes = dataTypes;
		_nodes = nodes;
	}

	/** Gives the son instead of asking for it. */
	public void setChosen(Logical log) {
		_chosen = log;
	}

	private int indexOf(Logical log) {
		int i = 0;
		while (i < _dataTypes.length && _dataTypes[i] != log.getDataType()) i++;
		return i < _dataTypes.length ? i : -1;
	}

	@Override
	protected boolean edit() {
		ToolGate gate = first(ToolGate.class);
		Logical parent = gate == null ? null : gate.getLogical();
		// neither the gate, nor one above it, nor one of its sons
		Predicate<Logical> allowed = log -> indexOf(log) >= 0 && log != parent && !((DagVariable) log).getDescendants().contains(parent) && !sonsOf(parent).contains(log);
		if (_chosen == null && parent != null) _chosen = choose(_doc, allowed);
		if (_chosen == null || parent == null || !allowed.test(_chosen)) return false;
		_nodes[indexOf(_chosen)].setLogical(_chosen);
		addSon(this, gate, _nodes[indexOf(_chosen)]);
		return true;
	}
}
