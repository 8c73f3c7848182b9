package Util.Update;

/**
 * Closes the application before an update is applied.
 */
public interface ApplicationCloser {

	void closeAppl();
}
