package Petri12.Doc;

import Cvt.Logical.Logical;

/** A transition of a Petri net, fired after its delay when its input places are marked. */
public class QLogTransition extends Logical {

	public static final int TYPE = 101;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
