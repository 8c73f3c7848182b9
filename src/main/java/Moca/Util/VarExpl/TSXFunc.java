/*
 * Builds derived series from a table where column 0 holds times (expected in ascending order) and
 * each later column holds one series. The fields funcTS1 to funcTS9 each turn such a table into a
 * list of Double[] rows that lines up by position with the input rows. Seven of them take the
 * table alone; funcTS7 and funcTS9 are curried and need an integer step before they return the
 * list. MAP_TSX_TO_FUNCTION binds each compute type to its function; getFunc returns the entry as
 * Object, and isFuncWithStep tells the caller which shape to cast to. integrateByStep picks rows
 * on step boundaries with isStepTime and fills them through integrateRange and interpolate.
 */
package Moca.Util.VarExpl;

import Moca.Computation.MocaComputeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TSXFunc {
	/**
	 * Adds up, per series, the time during which both the previous and the current sample are
	 * non-zero. For times 0, 1, 3 with values 2, 5, 0: interval 0→1 adds 1, interval 1→3 adds
	 * nothing because the value at 3 is zero, giving rows {0,0}, [1], [1].
	 */
	public static final Function<double[][], java.util.List<Double[]>> funcTS1 = (tab) -> {
		List<Double[]> intermediateVal = new ArrayList<>();
		intermediateVal.add(new Double[] { 0., 0. });

		double prevTime = tab[0][0];
		double[] cumul = new double[tab[0].length - 1];
		for (int i = 1; i < tab.length; i++) {
			double[] prevVal = tab[i - 1];
			double[] val = tab[i];
			double time = val[0];
			for (int j = 1; j < val.length; j++) {
				double valHist = val[j];
				double prevValHist = prevVal[j];

				if ((valHist != 0) && (prevValHist != 0)) {
					cumul[j - 1] += (time - prevTime);
				}
			}
			// Moving prevTime forward on every row, whatever the values, makes each interval count
			// at most once.
			prevTime = time;
			// Copying cumul into a fresh boxed array freezes this row's totals while cumul keeps
			// growing for later rows.
			Double[] intermediaireVal = new Double[tab[0].length - 1];
			int j = 0;
			for (double cumulVal : cumul) {
				intermediaireVal[j++] = cumulVal;
			}
			intermediateVal.add(intermediaireVal);
		}
		return intermediateVal;

	};

	/**
	 * Turns each value into 1 when it is non-zero and 0 otherwise, keeping row 0 and dropping the
	 * time column.
	 */
	public static final Function<double[][], java.util.List<Double[]>> funcTS2 = (tab) -> {
		List<Double[]> result = new ArrayList<>();
		for (int i = 0; i < tab.length; i++) {
			double[] values = tab[i];
			Double[] intermediaiteSteps = new Double[values.length - 1];
			for (int j = 1; j < values.length; j++) {
				double probaHistory = values[j];
				double val = probaHistory != 0 ? 1 : 0;
				intermediaiteSteps[j - 1] = val;
			}
			result.add(intermediaiteSteps);
		}
		return result;
	};

	/**
	 * Returns the series values as they are, boxed, without the time column.
	 */
	public static final Function<double[][], java.util.List<Double[]>> funcTS3 = (tab) -> {
		List<Double[]> result = new ArrayList<>(tab.length);
		for (int i = 0; i < tab.length; i++) {
			double[] values = tab[i];
			Double[] intermediaiteSteps = new Double[values.length - 1];
			for (int j = 1; j < values.length; j++) {
				double valueHistory = values[j];
				intermediaiteSteps[j - 1] = valueHistory;
			}
			result.add(intermediaiteSteps);
		}
		return result;
	};

	/**
	 * Counts, per series, how many times the value goes from exactly zero to non-zero. Values 0,
	 * 3, 4, 0, 2 give rows {0,0}, [1], [1], [1], [2].
	 */
	public static final Function<double[][], java.util.List<Double[]>> funcTS4 = (tab) -> {
		List<Double[]> result = new ArrayList<>(tab.length);
		int[] cumulValues = new int[tab[0].length - 1];
		result.add(new Double[] { 0., 0. });
		for (int i = 1; i < tab.length; i++) {
			double[] values = tab[i];
			double[] previousValues = tab[i - 1];
			for (int j = 1; j < values.length; j++) {
				if ((previousValues[j] == 0) && (values[j] != 0)) {
					cumulValues[j - 1]++;
				}
			}

			Double[] intermediateSteps = new Double[values.length - 1];
			for (int j = 0; j < cumulValues.length; j++) {
				intermediateSteps[j] = (double) cumulValues[j];
			}
			result.add(intermediateSteps);
		}
		return result;
	};

	/**
	 * Each row i gets the sum of the earlier contributing rows divided by divider, which starts at
	 * 1 and grows by one per contributing row. Row 0 never contributes. With values 4, 6, 8 at
	 * rows 1 to 3, all contributing, the output is 0, 4/2 = 2, then 10/3.
	 */
	public static final Function<double[][], java.util.List<Double[]>> funcTS5 = (tab) -> {
		List<Double[]> result = new ArrayList<>(tab.length);
		double[] cumulValues = new double[tab[0].length - 1];
		result.add(new Double[] { 0., 0. });
		int divider = 1;
		for (int i = 1; i < tab.length; i++) {
			double[] values = tab[i];
			boolean notEpsilon = false;
			// The last row has no successor, so it never contributes. Any other row is skipped
			// when the next time equals its time plus EPSILON exactly.
			if (i != (tab.length - 1)) {
				notEpsilon = (values[0] + TSXExplainedPanel.EPSILON != tab[i + 1][0]);
			}
			Double[] res = new Double[values.length - 1];
			for (int j = 1; j < values.length; j++) {
				// The result is taken before this row's value is added, so a row never affects its
				// own output.
				res[j - 1] = cumulValues[j - 1] / divider;
				if (notEpsilon) {
					cumulValues[j - 1] += values[j];
				}
			}
			result.add(res);
			if (notEpsilon) {
				divider++;
			}
		}
		return result;
	};

	/**
	 * Gives, per series, the time of its first non-zero value, repeated on every later row, and
	 * NaN before it. A stored 0 means no time has been recorded yet, so a first non-zero at time 0
	 * is output as 0 and is then replaced by the time of the next non-zero row.
	 */
	public static final Function<double[][], java.util.List<Double[]>> funcTS6 = (tab) -> {
		List<Double[]> result = new ArrayList<>(tab.length);
		double[] timesAtNotNull = new double[tab[0].length - 1];

		for (int i = 0; i < tab.length; i++) {
			double[] values = tab[i];
			double time = values[0];
			Double[] res = new Double[timesAtNotNull.length];
			for (int j = 1; j < values.length; j++) {
				double proba = values[j];
				if ((proba != 0) && (timesAtNotNull[j - 1] == 0)) {
					timesAtNotNull[j - 1] = time;
					res[j - 1] = time;
				} else if (timesAtNotNull[j - 1] != 0) {
					res[j - 1] = timesAtNotNull[j - 1];
				} else {
					res[j - 1] = Double.NaN;
				}
			}
			result.add(res);
		}
		return result;
	};

	/**
	 * For each window [tmpStep, tmpStep+step), sums the contributing rows and divides by their
	 * count. The result is stored under the key tmpStep+step, and time 0 maps to {0,0}. Output
	 * rows whose time equals a key exactly get that row; all other rows get a NaN pair. With step
	 * 5 and last time 10, only times 0, 5 and 10 get values.
	 */
	public static final Function<double[][], Function<Integer, java.util.List<Double[]>>> funcTS7 = (tab) -> (step) -> {
		Map<Double, Double[]> map = new LinkedHashMap<>();

		map.put(0., new Double[] { 0., 0. });

		// Eliminer le cas lorsque les valeurs ne coincident pas (par exemple si
		// on essaie de faire une évaluation sur interval par batch de 4 alors que
		// la derniere valeur est a 9 ).
		int i = 0;
		double lastTime = tab[tab.length - 1][0];
		if ((lastTime % step) != 0) {
			throw new IllegalArgumentException("Le dernier temps doit \u00eatre multiple de l'interval.");
		}

		for (int tmpStep = 0; tmpStep < lastTime; tmpStep += step) {
			double[] cumulValues = new double[tab[0].length - 1];
			int nbrPts = 0;
			// The index i carries across windows and relies on ascending times. The row at
			// lastTime is never read, because no window reaches it.
			while (tab[i][0] < (tmpStep + step)) {
				double[] values = tab[i];
				boolean notEpsilon = false;
				if (i != (tab.length - 1)) {
					// Uses the same EPSILON successor test as funcTS5 to exclude rows.
					notEpsilon = (values[0] + TSXExplainedPanel.EPSILON != tab[i + 1][0]);
				}
				for (int j = 1; j < values.length; j++) {
					if (notEpsilon) {
						cumulValues[j - 1] += values[j];
					}
				}
				if (notEpsilon) {
					nbrPts++;
				}

				// on monte l'index de la table des valeurs
				i++;
			}
			Double[] res = new Double[cumulValues.length];
			for (int j = 0; j < cumulValues.length; j++) {
				// When no row in the window contributes, nbrPts is 0 and the double division 0.0/0
				// gives NaN.
				res[j] = cumulValues[j] / nbrPts;
			}
			map.put(tmpStep + (double) step, res);
			cumulValues = new double[tab[0].length - 1];
		}

		// On calcule le tableau à renvoyer
		List<Double[]> result = new ArrayList<>(tab.length);
		for (i = 0; i < tab.length; i++) {
			double time = tab[i][0];
			if (!map.containsKey(time)) {
				result.add(new Double[] { Double.NaN, Double.NaN });
			} else {
				result.add(map.get(time));
			}
		}

		return result;
	};

	/**
	 * Left-rectangle integral: each interval adds the previous row's value times the elapsed time.
	 * For times 0, 2, 5 with values 3, 1, the rows are {0,0}, [6], [6 + 1×3 = 9].
	 */
	public static final Function<double[][], java.util.List<Double[]>> funcTS8 = (tab) -> {
		List<Double[]> result = new ArrayList<>();
		result.add(new Double[] { 0., 0. });

		// One slot per series.
		double[] cumul = new double[tab.length > 0 ? tab[0].length - 1 : 0];
		for (int i = 1; i < tab.length; i++) {
			double[] lastValues = tab[i - 1];
			double[] values = tab[i];
			Double[] res = new Double[values.length - 1];

			for (int j = 1; j < values.length; j++) {
				double integral = (lastValues[j] * (values[0] - lastValues[0]));
				cumul[j - 1] += integral;
				res[j - 1] = cumul[j - 1];
			}

			result.add(res);
		}
		return result;
	};

	/**
	 * Wraps integrateByStep: rows that are not on a step become NaN pairs, and only elements 0 and
	 * 1 of each integral row are copied, so two series are read.
	 */
	public static final Function<double[][], Function<Integer, java.util.List<Double[]>>> funcTS9 = (tab) -> (step) -> {
		double[][] ts9 = integrateByStep(tab, step);
		java.util.List<Double[]> ret = new ArrayList<>();
		for (double[] doubles : ts9) {
			if (doubles == null) {
				ret.add(new Double[] { Double.NaN, Double.NaN });
			} else {
				Double[] row = new Double[2];
				row[0] = doubles[0];
				row[1] = doubles[1];
				ret.add(row);
			}

		}
		return ret;

	};

	/**
	 * Keeps insertion order. Values are typed Object because entries 7 and 9 take a step and the
	 * others do not.
	 */
	protected final static Map<MocaComputeType, Object> MAP_TSX_TO_FUNCTION = new LinkedHashMap<>();
	static {
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE1, funcTS1);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE2, funcTS2);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE3, funcTS3);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE4, funcTS4);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE5, funcTS5);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE6, funcTS6);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE7, funcTS7);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE8, funcTS8);
		MAP_TSX_TO_FUNCTION.put(MocaComputeType.STAT_TYPE9, funcTS9);
	}

	/**
	 * True only for the two curried entries, whose inner function takes the step.
	 */
	public static final boolean isFuncWithStep(MocaComputeType type) {
		switch (type) {
		case STAT_TYPE7:
		case STAT_TYPE9:
			return true;

		default:
			break;
		}
		return false;
	}

	public static final Object getFunc(MocaComputeType type) {
		return MAP_TSX_TO_FUNCTION.get(type);
	}

	/**
	 * Prints funcTS9 applied to the panel's default table and step, one array after another with
	 * no separator.
	 */
	public static void main(String[] args) {
		System.out.println(funcTS9.apply(TSXExplainedPanel.defaultValues).apply(TSXExplainedPanel.STEP).stream().map(Arrays::toString).collect(Collectors.joining()));
	}

	/**
	 * 
	 * @param tab Time x Var
	 * @param step
	 * @return Time x Var
	 */
	public static double[][] integrateByStep(double[][] tab, int step) {
		return integrateByStep(tab, step, 1e-9);
	}

	/**
	 * Rows at firstTime plus a whole multiple of step get the trapezoid integral of each series
	 * over [time-step, time]. Other rows, including rows before firstTime, are null. For times
	 * 0..4 with step 2, row 0 is zeros, rows 2 and 4 are integrals, and rows 1 and 3 are null.
	 */
	public static double[][] integrateByStep(double[][] tab, int step, double tolerance) {
		if (tab == null || tab.length == 0) {
			return new double[0][];
		}
		if (step <= 0) {
			throw new IllegalArgumentException("step doit être > 0");
		}

		int nbRows = tab.length;// lignes
		int nbColumns = tab[0].length; // 1 colonne (temps) + n séries
		int nbSeries = nbColumns - 1;

		double[][] result = new double[nbRows][];

		double firstTime = tab[0][0];

		for (int row = 0; row < nbRows; row++) {
			double time = tab[row][0];

			if (!isStepTime(time, firstTime, step, tolerance)) {
				result[row] = null;
				continue;
			}

			double[] integrals = new double[nbSeries];

			// Temps initial
			if (Math.abs(time - firstTime) <= tolerance) {
				// les integrales valent implicitement 0
				result[row] = integrals;
				continue;
			}

			// Intervalle [time-step, time]
			double from = time - step;
			double to = time;

			integrateRange(tab, from, to, integrals);

			result[row] = integrals;
		}

		return result;
	}

	/**
	 * Checking the remainder against both 0 and step absorbs rounding on either side. With delta
	 * 3.9999999999 and step 2, the remainder is about 1.9999999999, which is within tolerance of
	 * step, so the row counts.
	 */
	private static boolean isStepTime(double time, double firstTime, int step, double tolerance) {
		double delta = time - firstTime;
		if (delta < -tolerance) {
			return false;
		}

		double modulo = delta % step;
		return Math.abs(modulo) <= tolerance || Math.abs(modulo - step) <= tolerance;
	}

	/**
	 * Scans every segment between consecutive rows, clips it to [from, to], and adds the trapezoid
	 * area between the interpolated end values. The result is exact for data that is linear
	 * between samples.
	 */
	private static void integrateRange(double[][] tab, double from, double to, double[] integrals) {
		int nbSeries = integrals.length;

		// On parcourt les segments [t1,t2]
		for (int i = 0; i < tab.length - 1; i++) {
			double t1 = tab[i][0];
			double t2 = tab[i + 1][0];

			// Segment totalement hors intervalle
			if (t2 <= from || t1 >= to) {
				continue;
			}

			// Segment chevauchant l'intervalle
			double a = Math.max(t1, from);
			double b = Math.min(t2, to);

			// A segment that clips to zero width adds nothing and is skipped.
			if (a >= b) {
				continue;
			}

			for (int s = 0; s < nbSeries; s++) {

				int col = s + 1; // décalage colonne (temps en colonne 0)

				double va = interpolate(t1, tab[i][col], t2, tab[i + 1][col], a);
				double vb = interpolate(t1, tab[i][col], t2, tab[i + 1][col], b);

				// aire trapèze sur [a,b]
				integrals[s] += ((va + vb) * (b - a)) / 2.0;
			}
		}
	}

	/**
	 * When both times are equal, v1 is returned so the ratio never divides by zero.
	 */
	private static double interpolate(double t1, double v1, double t2, double v2, double t) {

		if (t2 == t1) {
			return v1;
		}
		double ratio = (t - t1) / (t2 - t1);
		return v1 + ratio * (v2 - v1);
	}

}
