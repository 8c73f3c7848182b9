package Computation.Ihm;

/**
 * A result table that tells which columns hold the result type, the target and its description.
 */
public interface CAResultTableModel {

	boolean isDisplayType();

	int getTypeIdx();

	int getTargetIdx();

	int getDescIdx();
}
