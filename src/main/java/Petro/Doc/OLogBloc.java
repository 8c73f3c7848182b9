package Petro.Doc;

import Cvt.Logical.Logical;

/** A block of the diagram; its property "Kind" names the symbol (a ToolIcon class) it is drawn by. */
public class OLogBloc extends Logical {

	public static final int TYPE = 120;

	@Override
	public int getDataType() {
		return TYPE;
	}
}
