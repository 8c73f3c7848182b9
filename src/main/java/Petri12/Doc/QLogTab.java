package Petri12.Doc;

import Cvt.Logical.Logical;

/** A table (vector) variable of a Petri net: "colcount" values, their initial values in "Args". */
public class QLogTab extends Logical {

	public static final int TYPE = 105;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
