package Tree.Doc;

import Bool.Doc.DagVariable;
import Bool.Doc.WithInitiator;

import Cvt.Logical.Logical;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A gate of a fault tree; its sons are in its property "Logicals".
 */
public class LogGate extends Logical implements WithInitiator, DagVariable {

	@Override
	public int getDataType() {
		return 11;
	}

	/** @return the events below the gate */
	public Set<LogEvt> getSubEvent() {
		return getDescendants().stream().filter(LogEvt.class::isInstance).map(LogEvt.class::cast).collect(Collectors.toCollection(LinkedHashSet::new));
	}
}
