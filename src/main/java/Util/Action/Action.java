package Util.Action;

/**
 * A unit of (long) work: a name, a visibility in the "i/N" progress label, a state and a result.
 */
public interface Action {

	String getActionName();

	boolean isVisible();

	boolean isLaunched();

	boolean isFinished();

	boolean isResultOK();

	/**
	 * Runs the work, or starts it and returns; {@link #isFinished()} tells when it ends.
	 */
	void launchAction();

	void setProgressDisplayer(ProgressDisplayer displayer);
}
