package Computation.Case;

import Computation.ComputeType;

/**
 * One result series as result tables see it: its target, its kind and its points.
 */
public interface ICAResult<P> {

	CATarget getTarget();

	ComputeType getComputeType();

	int size();

	P get(int idx);
}
