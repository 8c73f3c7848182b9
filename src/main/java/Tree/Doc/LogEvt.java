package Tree.Doc;

import Cvt.Logical.Logical;

/**
 * A basic event of a fault tree.
 */
public class LogEvt extends Logical {

	@Override
	public int getDataType() {
		return 10;
	}
}
