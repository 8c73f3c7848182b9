package Util.Time;

/** Texts of the "computation times" options: from:to:step. */
public class ComputationTimeUtil {

	private ComputationTimeUtil() {
	}

	public static String createFromToStepOpt(String from, String to, String step) {
		return from + ":" + to + ":" + step; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the times an option of {@link #createFromToStepOpt} gives */
	public static double[] getTimes(String opt) {
		String[] f = opt.trim().split(":"); //$NON-NLS-1$
		double from = Double.parseDouble(f[0]), to = Double.parseDouble(f[1]), step = Double.parseDouble(f[2]);
		int n = (int) Math.floor((to - from) / step + 1e-9);
		double[] times = new double[n + 1];
		for (int i = 0; i <= n; i++) times[i] = from + i * step;
		return times;
	}
}
