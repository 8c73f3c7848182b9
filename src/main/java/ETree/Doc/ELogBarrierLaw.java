package ETree.Doc;

import Cvt.Logical.Logical;

/**
 * The law of failure of the barriers that use it.
 */
public class ELogBarrierLaw extends Logical {

	@Override
	public int getDataType() {
		return 48;
	}
}
