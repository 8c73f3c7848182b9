package Computation;

/**
 * The results of an engine could not be read.
 */
public class WrongResultsComputationException extends Exception {

	public WrongResultsComputationException(String message) {
		super(message);
	}
}
