package Util.Action;

import java.util.List;

/**
 * An action made of child actions.
 */
public interface ActionContainer extends Action {

	List<Action> getActions();
}
