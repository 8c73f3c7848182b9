package Cvt.Logical;

import Cvt.Logical.FormatLogicals.FormatLogicals;

import java.util.List;

/** A node of the logical graph: its upstream nodes are listed in its property "inputs". */
public abstract class LogNode extends Logical {

	public static final String PROP_INPUTS = "inputs"; //$NON-NLS-1$

	public List<LogNode> getPreviousNodes() {
		FormatLogicals fl = getFLProperty(PROP_INPUTS);
		return fl == null ? new java.util.ArrayList<>() : fl.getLogicals().stream().filter(LogNode.class::isInstance).map(LogNode.class::cast).collect(java.util.stream.Collectors.toList());
	}

	/** @return the nodes of the document that have this one upstream */
	public List<LogNode> getNextNodes() {
		return getDoc().getLogicalManager().stream(LogNode.class).filter(n -> n.getPreviousNodes().contains(this)).toList();
	}

	public int getCountPrev() {
		return getPreviousNodes().size();
	}

	public int getCountNext() {
		return getNextNodes().size();
	}
}
