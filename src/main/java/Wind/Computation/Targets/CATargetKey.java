package Wind.Computation.Targets;

/** The computation targets of an exported object: its link point (output), availability and downtime. */
public enum CATargetKey {
	LINK_POINT, DISPO, DOWNTIME;

	/** @return the suffix of the names of the target in the exported model */
	public String getCode() {
		return name();
	}
}
