package Risk.Doc;

/**
 * A state of a risk model, whose initiator flag the computations may set themselves.
 */
public interface DLogState {
}
