/*
 * A time-point result that can carry quantiles. setQuantiles stores matching arrays of levels and
 * values, and visible index i reads the level and value at position i. Both arrays start empty, so
 * a point has no quantiles until they are set.
 */
package Bool.Computation;

import Computation.Case.Point.CAPointTimeValue;

/**
 * A fault-tree result at a time, with its quantiles (levels in percent).
 */
public class BDDCAPointTimeFull extends CAPointTimeValue implements QuantilisableResult {

	private int[] _levels = {};
	private double[] _quantiles = {};

	public BDDCAPointTimeFull(double time, double value) {
		super(time, value);
	}

	public void setQuantiles(int[] levels, double[] values) {
		_levels = levels;
		_quantiles = values;
	}

	public boolean withAllQuantiles() {
		return _levels.length > 0;
	}

	@Override
	public int getDefinedQuantilesCount() {
		return _levels.length;
	}

	@Override
	public Integer getQuantileVisibleIndex(int visibleIdx) {
		return _levels[visibleIdx];
	}

	@Override
	public Double getQuantileVisibleValue(int visibleIdx) {
		return _quantiles[visibleIdx];
	}
}
