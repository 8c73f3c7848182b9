package Wind.Log;

/** Foundation of a wind turbine. */
public enum SubStructureType {
	FIXED, FLOATING
}
