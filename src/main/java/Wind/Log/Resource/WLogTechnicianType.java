/*
 * A logical whose data type is always the constant TYPE.
 */
package Wind.Log.Resource;

import Cvt.Logical.Logical;

/** A type of technician. */
public class WLogTechnicianType extends Logical {

	public static final int TYPE = 619;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
