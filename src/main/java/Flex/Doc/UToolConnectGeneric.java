package Flex.Doc;

import Cvt.Graphic.ToolNode;

/** The drawing of a new generic connector. */
public class UToolConnectGeneric extends ToolNode {

	public UToolConnectGeneric() {
		super(new ULogConnectGeneric());
	}
}
