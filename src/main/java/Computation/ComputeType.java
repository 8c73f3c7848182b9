package Computation;

/**
 * The kind of computed result a result series holds.
 */
public interface ComputeType {
}
