package SIL.Doc;

import Bool.Doc.CCFGroupTypes;

import java.util.EnumSet;
import java.util.Set;

/**
 * A channel of a part, data type 504 (the voting panels): its components and groups, the number
 * of them that must trip ("tripLimit") and the CCFs over its components (beta1) and over its
 * secondary actuators (beta2).
 */
public class SChanel extends SLogWithSons {

	public static final int DATA_TYPE = 504;

	/**
	 * The ways its sons vote ("sord"): S in series (all of them trip), P in parallel (one trips),
	 * M the trip limit typed by the user.
	 */
	public static final String[] SORDS = { "S", "P", "M" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}

	@Override
	public int[] getSonTypes() {
		return new int[] { SComponentGroup.DATA_TYPE, SLogComponent.DATA_TYPE, SLogComponentSecActuator.DATA_TYPE };
	}

	@Override
	public Set<CCFGroupTypes> getCCFTypes() {
		return EnumSet.range(CCFGroupTypes.CCF_CHAN_DD, CCFGroupTypes.CCF_CHAN_DU_SUB_NEVER_DETECTED);
	}

	public double getEffectiveBeta1(boolean dd) {
		return getBeta(dd ? "beta1DD" : "beta1DU"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public double getEffectiveBeta2(boolean dd) {
		return getBeta(dd ? "beta2DD" : "beta2DU"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the trip limit its vote gives: the number of its sons in series, 1 in parallel, the
	 *         one typed otherwise
	 */
	public long getExpectedTripLimit() {
		return switch (String.valueOf(getProperty("sord"))) { //$NON-NLS-1$
			case "S" -> getContent().getSons().size(); //$NON-NLS-1$
			case "P" -> 1; //$NON-NLS-1$
			default -> getLongProperty("tripLimit"); //$NON-NLS-1$
		};
	}
}
