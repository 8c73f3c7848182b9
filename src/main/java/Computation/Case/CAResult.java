/*
 * Holds one target's result points as a list, tagged with the target and the compute type; the
 * constructor without arguments leaves both null.
 */
package Computation.Case;

import Computation.ComputeType;

import java.util.ArrayList;

/**
 * The result points of one target for one compute type.
 */
public class CAResult<T> extends ArrayList<T> implements ICAResult<T> {

	protected CATarget _target;
	protected ComputeType _computeType;

	public CAResult() {
	}

	public CAResult(CATarget target, ComputeType type) {
		_target = target;
		_computeType = type;
	}

	@Override
	public CATarget getTarget() {
		return _target;
	}

	@Override
	public ComputeType getComputeType() {
		return _computeType;
	}
}
