package Tree.Doc;

import Cvt.Logical.Logical;

/**
 * A gate of a fault tree.
 */
public class LogGate extends Logical {

	@Override
	public int getDataType() {
		return 11;
	}
}
