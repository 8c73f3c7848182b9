package Tree.Doc;

import Bool.Doc.WithInitiator;

import Cvt.Logical.Logical;

/**
 * A gate of a fault tree; its sons are in its property "Logicals".
 */
public class LogGate extends Logical implements WithInitiator {

	@Override
	public int getDataType() {
		return 11;
	}
}
