package Util.Time;

/** Texts of the "computation times" options: from:to:step. */
public class ComputationTimeUtil {

	private ComputationTimeUtil() {
	}

	public static String createFromToStepOpt(String from, String to, String step) {
		return from + ":" + to + ":" + step; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
