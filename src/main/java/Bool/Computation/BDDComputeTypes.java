package Bool.Computation;

import Computation.ComputeType;

/**
 * The magnitudes a fault-tree computation gives, named as the {@link ComputationTargetMagnitude}s.
 */
public enum BDDComputeTypes implements ComputeType {
	PR, UFI, CFI, R, F;

	public String getAttribute() {
		return ComputationTargetMagnitude.valueOf(name()).getAttribute();
	}

	/**
	 * @return the type of a magnitude attribute ("PR_GRIF")
	 */
	public static BDDComputeTypes of(String attribute) {
		return valueOf(((ComputationTargetMagnitude) ComputationAttribute.valueOf(attribute)).name());
	}
}
