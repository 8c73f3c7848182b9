package Sentinel;

/**
 * Stand-in for the licence dongle library: no key is ever found, so the version is always the
 * one that means "no licence" and every check that reads it stays in force.
 */
public class CvtHasp {

	/** The licence found on the machine. */
	public enum GRIFVersion {
		/** no licence key: the demo rules apply, and the version is time-limited (it can't be updated) */
		DEMO;

		public boolean isDemo() {
			return true;
		}

		public boolean isTimeDependant() {
			return true;
		}
	}

	private CvtHasp() {
	}

	public static GRIFVersion getVersion() {
		return GRIFVersion.DEMO;
	}
}
