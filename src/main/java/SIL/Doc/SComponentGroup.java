package SIL.Doc;

import Bool.Doc.CCFGroupTypes;

import java.util.EnumSet;
import java.util.Set;

/**
 * A group of components of a channel, data type 503, with the CCFs over its secondary actuators.
 */
public class SComponentGroup extends SLogWithSons {

	public static final int DATA_TYPE = 503;

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}

	@Override
	public int[] getSonTypes() {
		return new int[] { SLogComponent.DATA_TYPE, SLogComponentSecActuator.DATA_TYPE };
	}

	@Override
	public Set<CCFGroupTypes> getCCFTypes() {
		return EnumSet.range(CCFGroupTypes.CCF_GROUP_DD_SUB, CCFGroupTypes.CCF_GROUP_DU_SUB_NEVER_DETECTED);
	}

	public double getEffectiveBeta(boolean dd) {
		return getBeta(dd ? "betaDD" : "betaDU"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
