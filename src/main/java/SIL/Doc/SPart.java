package SIL.Doc;

import Bool.Doc.CCFGroupTypes;

import java.util.EnumSet;
import java.util.Set;

/**
 * A part of a safety function, data type 502: its channels, and the CCFs over all its components.
 */
public class SPart extends SLogWithSons {

	public static final int DATA_TYPE = 502;

	/** The kinds of parts ("partid"). */
	public enum PartID {
		SENSORS, SOLVERS, ACTUATORS
	}

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}

	@Override
	public int[] getSonTypes() {
		return new int[] { SChanel.DATA_TYPE };
	}

	@Override
	public Set<CCFGroupTypes> getCCFTypes() {
		return EnumSet.range(CCFGroupTypes.CCF_PART_DD, CCFGroupTypes.CCF_PART_DU_NEVER_DETECTED);
	}

	/**
	 * @param dd true for the detected failures
	 */
	public double getEffectiveBeta(boolean dd) {
		return getBeta(dd ? "betaDD" : "betaDU"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
