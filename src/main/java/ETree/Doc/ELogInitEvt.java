package ETree.Doc;

import Cvt.Logical.Logical;

/**
 * The initial event of an event tree: its frequency law starts the tree.
 */
public class ELogInitEvt extends Logical {

	@Override
	public int getDataType() {
		return 40;
	}
}
