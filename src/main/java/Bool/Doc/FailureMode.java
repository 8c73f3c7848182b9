package Bool.Doc;

/**
 * A failure mode of a component.
 */
public interface FailureMode {
}
