package Bool.Doc;

import Cvt.Logical.Logical;

/**
 * A common-cause failure: the failure modes it groups ("Logicals") and whether it is disabled
 * ("Desable").
 */
public class LogCCF extends Logical {

	public static final int DATA_TYPE = 12;

	@Override
	public int getDataType() {
		return DATA_TYPE;
	}
}
