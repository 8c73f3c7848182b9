package Util.Action;

/**
 * Receives the progress changes of a child action; null means all is done.
 */
public interface ProgressDisplayerEventHandler {

	void fireProgress(Action action);
}
