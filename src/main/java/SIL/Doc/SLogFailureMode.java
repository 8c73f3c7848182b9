package SIL.Doc;

import Bool.Doc.FailureMode;
import Bool.Doc.FailureModeType;

import Cvt.Logical.Logical;

/**
 * A failure mode of a component, data type 53: its kind ("FMType"), and whether its state is
 * forced ("Forced"), which keeps it out of the CCFs.
 */
public class SLogFailureMode extends Logical implements FailureMode {

	public static final int DATA_TYPE = 53;

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}

	public FailureModeType getFMType() {
		return (FailureModeType) getProperty("FMType"); //$NON-NLS-1$
	}

	public boolean isNotForced() {
		return !getBoolProperty("Forced"); //$NON-NLS-1$
	}
}
