package Petri12.Doc;

import Cvt.Logical.Logical;

/** A place of a Petri net, holding its marking (tokens). */
public class QLogPlace extends Logical {

	public static final int TYPE = 100;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
