package Util.Action;

/**
 * An action that declares how many processors it needs.
 */
public interface ActionWithRessource extends Action {

	int getNbCPURequired();
}
