package Util.Action;

/**
 * An action that can be paused and resumed while it runs.
 */
public interface ActionPausable extends Action {

	boolean isSuspendable();

	boolean isSuspended();

	void requestSuspend();

	void requestResume();
}
