package Petro.Doc;

import Cvt.Logical.Logical;

/** A flow of the diagram, of one {@link FlowType}, with its rate. */
public class OLogFlow extends Logical {

	public static final int TYPE = 89;

	/** What a flow carries. */
	public enum FlowType {
		OIL, GAS, WATER, ELECTRICITY, OTHER
	}

	@Override
	public int getDataType() {
		return TYPE;
	}
}
