package Util.Action;

/**
 * An action that can be stopped, paused and scheduled by its processor needs.
 */
public interface ActionControlable extends ActionStoppable, ActionPausable, ActionWithRessource {
}
