package Cvt.Law;

/**
 * A law text that can't be read.
 */
public class LawException extends Exception {

	public LawException(String message) {
		super(message);
	}
}
