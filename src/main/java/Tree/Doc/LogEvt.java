package Tree.Doc;

import Bool.Doc.DagVariable;
import Bool.Doc.WithInitiator;

import Cvt.Logical.Logical;

/**
 * A basic event of a fault tree.
 */
public class LogEvt extends Logical implements WithInitiator, DagVariable {

	@Override
	public int getDataType() {
		return 10;
	}
}
