package Wind.Log;

import Cvt.Logical.Logical;

/** A sub-structure of turbines, fixed or floating. */
public class WLogWTGSubStructureTemplate extends Logical {

	public static final int TYPE = 603;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
