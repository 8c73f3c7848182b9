package Wind.Computation.Targets;

/** The computed targets of an exported substation, by the suffix of their names. */
public enum CATargetKey {
	/** the process output of the substation */
	LINK_POINT,
	/** its availability: effective over expected production */
	DISPO,
	/** true while it is down */
	DOWNTIME;

	public String getCode() {
		return name();
	}
}
