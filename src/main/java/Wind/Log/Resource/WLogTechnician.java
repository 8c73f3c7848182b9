package Wind.Log.Resource;

import Cvt.Logical.Logical;

/** A technician team: its type, its base port and its vessel. */
public class WLogTechnician extends Logical {

	public static final int TYPE = 618;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
