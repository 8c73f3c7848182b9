package Moca.Computation;

/**
 * The statistic types computed for a variable (functions TS1 to TS9).
 */
public enum MocaComputeType implements Computation.ComputeType {
	STAT_TYPE1, STAT_TYPE2, STAT_TYPE3, STAT_TYPE4, STAT_TYPE5, STAT_TYPE6, STAT_TYPE7, STAT_TYPE8, STAT_TYPE9;

	@Override
	public String getLabel() {
		return Moca.Res.ResMoca.getString("DLG_TSX_" + name()); //$NON-NLS-1$
	}
}
