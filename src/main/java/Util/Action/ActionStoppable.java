package Util.Action;

/**
 * An action that can be asked to stop.
 */
public interface ActionStoppable extends Action {

	void requestStop();

	boolean isStopped();
}
