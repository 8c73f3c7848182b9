package ETree.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.WithLogDelegate;

/**
 * A barrier of an event tree, drawn as a column: each branch reaching it splits into its success
 * and its failure. Its law is the one of the barrier law in "BarrierLaw".
 */
public class ELogBarrier extends Logical implements WithLogDelegate {

	public static final String PROP_BARRIER_LAW = "BarrierLaw"; //$NON-NLS-1$

	@Override
	public int getDataType() {
		return 45;
	}

	/**
	 * @return the barrier law, null when none
	 */
	@Override
	public Logical getLogDelegate() {
		var fl = getFLProperty(PROP_BARRIER_LAW);
		return fl == null || fl.getAttachedLogicals().isEmpty() ? null : fl.getAttachedLogicals().get(0);
	}
}
