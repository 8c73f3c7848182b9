package Wind.Log;

import Cvt.Logical.LogNode;

import Wind.Log.Location.WLogFarm;

import java.util.List;

/** A node of the farm's network (turbine, substation), in a farm and built on a template. */
public abstract class WLogNode extends LogNode implements WithTemplate {

	public WLogFarm getFarm() {
		return getLogicalUsed("farm") instanceof WLogFarm f ? f : null; //$NON-NLS-1$
	}

	public List<LogNode> getInLinks() {
		return getPreviousNodes();
	}

	public List<LogNode> getOutLinks() {
		return getNextNodes();
	}
}
