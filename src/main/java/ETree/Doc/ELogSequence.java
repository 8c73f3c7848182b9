package ETree.Doc;

import Cvt.Logical.Logical;

/**
 * A sequence of an event tree, the end of one path of its branches; its consequences are in
 * "Consequence".
 */
public class ELogSequence extends Logical {

	@Override
	public int getDataType() {
		return 43;
	}
}
