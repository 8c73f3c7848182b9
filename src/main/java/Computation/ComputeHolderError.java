package Computation;

/** Receives the errors of the actions of a computation. */
public interface ComputeHolderError {

	void addException(Exception e);
}
