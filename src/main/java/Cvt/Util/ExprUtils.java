package Cvt.Util;

/** Builds texts of the expressions of the variables of a simulated model. */
public final class ExprUtils {

	private ExprUtils() {
	}

	/** @return the expression worth <code>then</code> when <code>cond</code> holds, else <code>otherwise</code> */
	public static String ite(String cond, String then, String otherwise) {
		return "ite(" + cond + ", " + then + ", " + otherwise + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** @return the test that <code>expr</code> is 0 */
	public static String eqZero(String expr) {
		return "(" + expr + ") == 0"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
