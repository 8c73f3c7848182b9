package Bool.Computation;

/**
 * A result carrying quantiles: the i-th visible one is the i-th defined (level, value).
 */
public interface QuantilisableResult {

	int getDefinedQuantilesCount();

	Integer getQuantileVisibleIndex(int visibleIdx);

	Double getQuantileVisibleValue(int visibleIdx);
}
