package Wind.Log.Location;

import Cvt.Logical.Logical;

/** A wind farm: its substations and turbines belong to it. */
public class WLogFarm extends Logical {

	public static final int TYPE = 600;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
