package Util.Math;

/** Confidence intervals of a mean estimated over stories. */
public class ConfidenceInterval {

	private ConfidenceInterval() {
	}

	/**
	 * @return the half-width of the two-sided interval of the mean of <code>nbStories</code>
	 *         stories of standard deviation <code>stdDev</code>, at <code>confPercent</code>%
	 *         (normal law), infinite without story
	 */
	public static double getIC(double stdDev, long nbStories, double confPercent) {
		if (nbStories <= 0) return Double.POSITIVE_INFINITY;
		double p = 0.5 + confPercent / 200;
		// quantile of the normal law, by bisection of its repartition function
		double lo = 0, hi = 40;
		for (int i = 0; i < 100; i++) {
			double mid = (lo + hi) / 2;
			if (phi(mid) < p) lo = mid;
			else hi = mid;
		}
		return lo * stdDev / Math.sqrt(nbStories);
	}

	/** Repartition function of the normal law (Zelen and Severo, error below 1e-7). */
	private static double phi(double x) {
		double t = 1 / (1 + 0.2316419 * x);
		double d = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
		return 1 - d * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
	}
}
