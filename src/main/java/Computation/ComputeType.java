package Computation;

/**
 * The kind of computed result a result series holds.
 */
public interface ComputeType {

	/** @return the text shown for the type */
	default String getLabel() {
		return toString();
	}
}
