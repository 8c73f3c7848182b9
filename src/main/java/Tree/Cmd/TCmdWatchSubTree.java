/*
 * Collects the gates behind the selected graphic nodes and, unless only the selection is asked
 * for, every descendant of each one. It then runs one sub-command per gate that sets its
 * "Observed" property to the add flag. Descendants can include events, so the second filter keeps
 * only gates.
 */
package Tree.Cmd;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Tree.Doc.LogGate;

import Util.Bean.CvtBool;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Observes the selected gates, and the gates below them unless "only", or stops observing them.
 */
public class TCmdWatchSubTree extends TCmdTree {

	private final boolean _add;
	private final boolean _only;

	public TCmdWatchSubTree(Document doc, boolean add, boolean only) {
		super(doc);
		_add = add;
		_only = only;
	}

	@Override
	protected boolean edit() {
		// The linked set keeps each gate once, even when it is both selected and below another
		// selected gate, and keeps the order in which gates are found.
		Set<Logical> gates = new LinkedHashSet<>();
		_selected.stream().filter(ToolNode.class::isInstance).map(g -> ((ToolNode) g).getLogical()).filter(LogGate.class::isInstance).forEach(gate -> {
			gates.add(gate);
			if (!_only) gates.addAll(((LogGate) gate).getDescendants());
		});
		gates.stream().filter(LogGate.class::isInstance).forEach(gate -> exec(new CmdLogChgDataProperty(_doc, gate, "Observed", new CvtBool(_add))));
		// The edit counts as done when any recorded sub-command had an effect.
		return _cmds.stream().anyMatch(cmd -> !cmd.noEffect());
	}
}
