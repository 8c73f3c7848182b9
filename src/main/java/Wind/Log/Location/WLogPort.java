package Wind.Log.Location;

import Cvt.Logical.Logical;

/** A port, at its latitude and longitude. */
public class WLogPort extends Logical {

	public static final int TYPE = 601;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
