package Wind.Log;

import Cvt.Logical.Logical;

import Util.Exception.GrifException;

import java.util.HashSet;
import java.util.Set;

/**
 * A template of turbines or substations: its capacity, the objects built on it ("Logicals"), its
 * failure modes and preventive maintenances.
 */
public abstract class WLogTemplate extends Logical implements WithCapacity {

	@Override
	public double getNominalCapacity() throws GrifException {
		if (!(getProperty(PROP_CAPACITY) instanceof Number n)) throw new GrifException("No capacity: " + this); //$NON-NLS-1$
		return n.doubleValue();
	}

	/** @return the failure-mode columns this template hides */
	public Set<String> getFmInhibitedPropByParent() {
		return new HashSet<>();
	}

	/** @return the preventive-maintenance columns this template hides */
	public Set<String> getPmInhibitedPropByParent() {
		return new HashSet<>();
	}
}
