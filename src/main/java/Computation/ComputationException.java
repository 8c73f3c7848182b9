package Computation;

/**
 * Preparing a computation failed.
 */
public class ComputationException extends Exception {

	public ComputationException(String message) {
		super(message);
	}
}
