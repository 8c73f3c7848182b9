package ETree.Doc;

import Cvt.Logical.Logical;

/**
 * A consequence that the sequences of the event trees lead to.
 */
public class ELogConsequence extends Logical {

	@Override
	public int getDataType() {
		return 44;
	}
}
