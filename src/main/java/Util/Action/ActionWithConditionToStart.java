package Util.Action;

/**
 * An action that may start only once its condition holds.
 */
public interface ActionWithConditionToStart {

	boolean conditionToStart();

	void setCondToStart(boolean start);
}
