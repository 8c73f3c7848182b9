/*
 * Holds the results of a fault-tree case, grouped by magnitude and then by target, parsed from the
 * tab-separated text the engine writes. readResults needs TIMES and TARGET lines before the VALUES
 * and quantile lines that use them. The table methods call load and then read the map that
 * readResults filled.
 */
package Bool.Computation;

import Bool.Computation.Ihm.QuantileTableModel;
import Bool.Res.ResAralia;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Ihm.TargetTypePointTableModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * A fault-tree case: its results by magnitude and target, read from the result file of the
 * engine (described in the stand-in BDD.BDDEngine).
 */
public class BDDDefaultCaseAnalysis extends CaseAnalysis {

	/**
	 * EnumMap keeps magnitudes in declaration order; the inner LinkedHashMap keeps targets in file
	 * order.
	 */
	private final Map<BDDComputeTypes, Map<CATarget, BDDCAResult<CAPoint>>> _results = new EnumMap<>(BDDComputeTypes.class);

	public BDDDefaultCaseAnalysis() {
		super(BDDEngineManager.ID);
	}

	public Map<CATarget, BDDCAResult<CAPoint>> getCAResultsMap(BDDComputeTypes type) {
		return _results.computeIfAbsent(type, t -> new LinkedHashMap<>());
	}

	@Override
	protected void clearLoadedResults() {
		_results.clear();
	}

	@Override
	protected void readResults(BufferedReader in) throws IOException {
		double[] times = {};
		Map<String, CATarget> targets = new LinkedHashMap<>();
		for (String line; (line = in.readLine()) != null;) {
			// Blank lines give an empty first field and are skipped. Any parse failure is rethrown
			// as an IOException carrying the line.
			String[] f = line.strip().split("\t");
			try {
				if (f[0].equals("TIMES")) times = Arrays.stream(f).skip(1).mapToDouble(Double::parseDouble).toArray();
				else if (f[0].equals("TARGET")) targets.put(f[1], new CATarget(f[1], f.length > 2 ? f[2] : ""));
				else if (!f[0].isEmpty()) {
					// Fields are tag, magnitude attribute and target name. A target never declared
					// by a TARGET line maps to a null key.
					BDDComputeTypes type = BDDComputeTypes.of(f[1]);
					BDDCAResult<CAPoint> res = getCAResultsMap(type).computeIfAbsent(targets.get(f[2]), t -> new BDDCAResult<>(t, type));
					if (f[0].equals("VALUES")) {
						// Value i pairs with time i: times 0, 4380 and 8760 with "VALUES PR_GRIF
						// T1 0 0.01 0.02" give three points.
						for (int i = 3; i < f.length; i++) res.add(new BDDCAPointTimeFull(times[i - 3], Double.parseDouble(f[i])));
					} else {
						readQuantiles(res, f);
					}
				}
			} catch (RuntimeException e) {
				throw new IOException(line, e);
			}
		}
	}

	/** Reads the quantiles (level:value) of the last value, or of a statistic over time. */
	private static void readQuantiles(BDDCAResult<CAPoint> res, String[] f) {
		BDDCAPointTimeFull pt = (BDDCAPointTimeFull) res.getLast();
		// VALUE quantiles attach to the last point. MEAN, MIN, MAX and SUM get a fresh point at
		// the last time with a NaN value, stored on the result. Other tags go to a fresh point
		// that is kept nowhere.
		if (!f[3].equals("VALUE")) pt = new BDDCAPointTimeFull(pt.getTimeInDouble(), Double.NaN);
		switch (f[3]) {
		case "MEAN" -> res.setTimeMean(pt);
		case "MIN" -> res.setTimeMin(pt);
		case "MAX" -> res.setTimeMax(pt);
		case "SUM" -> res.setTimeSum(pt);
		default -> { }
		}
		// Fields from index 4 are "level:value", so "50:0.013" gives level 50 and value 0.013.
		int[] levels = new int[f.length - 4];
		double[] values = new double[levels.length];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = Integer.parseInt(f[i + 4].split(":")[0]);
			values[i] = Double.parseDouble(f[i + 4].split(":")[1]);
		}
		pt.setQuantiles(levels, values);
	}

	private List<CAResult<?>> getAllResults() {
		List<CAResult<?>> all = new ArrayList<>();
		_results.values().forEach(m -> all.addAll(m.values()));
		return all;
	}

	/** @return the values over time, and the quantiles when computed */
	@Override
	public Map<String, TableModel> getResultTables() throws IOException {
		load();
		Map<String, TableModel> tables = new LinkedHashMap<>();
		if (!isWithResult()) return tables;
		TargetTypePointTableModel values = new TargetTypePointTableModel(getParams());
		values.setResults(getAllResults());
		tables.put(ResAralia.getString("DLG_RESULT_VALUES"), values);
		QuantileTableModel quantiles = new QuantileTableModel(this);
		// The quantile table is added only when createResults yields any results.
		List<CAResult<?>> results = quantiles.createResults(this, BDDComputeTypes.values());
		quantiles.setResults(results);
		if (!results.isEmpty()) tables.put(ResAralia.getString("DLG_RESULT_QUANTILES"), quantiles);
		return tables;
	}

	/** @return the values at the last time */
	@Override
	public TableModel getSynthesisTable() throws IOException {
		load();
		List<CAResult<CAPoint>> last = new ArrayList<>();
		for (CAResult<?> res : getAllResults()) {
			CAResult<CAPoint> r = new CAResult<>(res.getTarget(), res.getComputeType());
			// Each target and magnitude gives a one-point result holding its last point.
			r.add((CAPoint) res.get(res.size() - 1));
			last.add(r);
		}
		TargetTypePointTableModel model = new TargetTypePointTableModel(getParams());
		model.setResults(last);
		return model;
	}
}
