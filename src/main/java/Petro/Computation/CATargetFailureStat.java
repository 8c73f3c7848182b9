package Petro.Computation;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;

import Moca.Computation.MocaCaseAnalysisForVars;

import lombok.Getter;

/**
 * The failures of an object of a computed case, from the values of its variable true while it is
 * down (named with {@link #DOWNTIME_SUFFIX}): its mean unavailability over the computed times and
 * its expected time down.
 */
@Getter
public class CATargetFailureStat {

	/** the end of the names of the variables true while their object is down */
	public static final String DOWNTIME_SUFFIX = "_DOWNTIME"; //$NON-NLS-1$

	private final String name;
	private final double unavailability;
	private final double downTime;

	private CATargetFailureStat(String name, double unavailability, double downTime) {
		this.name = name;
		this.unavailability = unavailability;
		this.downTime = downTime;
	}

	/** @return the statistics of the target of that name, null when it is no down state or the case has no values of it */
	public static CATargetFailureStat createTarget(MocaCaseAnalysisForVars ca, String nameInGRIF) {
		if (!nameInGRIF.endsWith(DOWNTIME_SUFFIX)) return null;
		for (CAResult<CAPoint> res : ca.getValues()) {
			if (!res.getTarget().getName().equals(nameInGRIF) || res.isEmpty()) continue;
			double down = 0;
			CAPointTimeValue prev = null;
			for (CAPoint p : res) {
				CAPointTimeValue pt = (CAPointTimeValue) p;
				if (prev != null) down += (pt.getTimeInDouble() - prev.getTimeInDouble()) * (pt.getValue() + prev.getValue()) / 2;
				prev = pt;
			}
			double span = prev.getTimeInDouble() - ((CAPointTimeValue) res.get(0)).getTimeInDouble();
			return new CATargetFailureStat(nameInGRIF, span > 0 ? down / span : prev.getValue(), down);
		}
		return null;
	}
}
