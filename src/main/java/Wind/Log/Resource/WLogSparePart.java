package Wind.Log.Resource;

import Cvt.Logical.Logical;

/** A stock of spare parts of one type. */
public class WLogSparePart extends Logical {

	public static final int TYPE = 621;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
