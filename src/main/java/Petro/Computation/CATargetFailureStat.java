package Petro.Computation;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;

import Moca.Computation.MocaCaseAnalysisForVars;

import lombok.Getter;

/**
 * The failures of a target of a computed case whose values tell its failure (the probability of
 * being down, between 0 and 1): its mean unavailability over the computed times and its expected
 * time down.
 */
@Getter
public class CATargetFailureStat {

	private final String name;
	private final double unavailability;
	private final double downTime;

	private CATargetFailureStat(String name, double unavailability, double downTime) {
		this.name = name;
		this.unavailability = unavailability;
		this.downTime = downTime;
	}

	/** @return the statistics of the target of that name, null when the case has no values of it between 0 and 1 */
	public static CATargetFailureStat createTarget(MocaCaseAnalysisForVars ca, String nameInGRIF) {
		for (CAResult<CAPoint> res : ca.getValues()) {
			if (!res.getTarget().getName().equals(nameInGRIF) || res.isEmpty()) continue;
			double down = 0;
			CAPointTimeValue prev = null;
			for (CAPoint p : res) {
				CAPointTimeValue pt = (CAPointTimeValue) p;
				if (pt.getValue() < 0 || pt.getValue() > 1) return null;
				if (prev != null) down += (pt.getTimeInDouble() - prev.getTimeInDouble()) * (pt.getValue() + prev.getValue()) / 2;
				prev = pt;
			}
			double span = prev.getTimeInDouble() - ((CAPointTimeValue) res.get(0)).getTimeInDouble();
			return new CATargetFailureStat(nameInGRIF, span > 0 ? down / span : prev.getValue(), down);
		}
		return null;
	}
}
