package Tree.Doc;

import Bool.Doc.DagVariable;
import Bool.Doc.WithInitiator;

import Cvt.Logical.Logical;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A gate of a fault tree; its sons are in its property "Logicals".
 */
public class LogGate extends Logical implements WithInitiator, DagVariable {

	@Override
	public int getDataType() {
		return 11;
	}

	/**
	 * @return the events below the gate
	 */
	public Set<LogEvt> getSubEvent() {
		Set<LogEvt> events = new LinkedHashSet<>();
		getDescendants().stream().filter(LogEvt.class::isInstance).forEach(log -> events.add((LogEvt) log));
		return events;
	}
}
