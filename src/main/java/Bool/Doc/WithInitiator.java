package Bool.Doc;

/**
 * A logical with the boolean property "Initiator".
 */
public interface WithInitiator {
}
