package Wind.Log.Resource;

import Cvt.Logical.Logical;

/** A type of spare part. */
public class WLogSparePartType extends Logical {

	public static final int TYPE = 624;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
