package Wind.Log;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Wind.Log.Resource.WithResource;

/** A failure mode or a preventive maintenance, listed by the objects it applies to; it needs technicians and spare parts. */
public abstract class WLogMaintenanceItem extends Logical implements WithResource {

	/** @return true when <code>parent</code> lists this one in its property <code>property</code> */
	public boolean hasParentUser(Logical parent, String property) {
		return parent.getProperty(property) instanceof FormatLogicals fl && fl.getLogicals().contains(this);
	}
}
