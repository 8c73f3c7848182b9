package Bool.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;

import lombok.Getter;
import lombok.Setter;

/**
 * The results of one target for one magnitude over time, with the quantiles of their mean,
 * minimum, maximum and sum over time.
 */
@Getter
@Setter
public class BDDCAResult<P> extends CAResult<P> {

	private QuantilisableResult timeMean;
	private QuantilisableResult timeMin;
	private QuantilisableResult timeMax;
	private QuantilisableResult timeSum;

	public BDDCAResult(CATarget target, BDDComputeTypes type) {
		super(target, type);
	}

	public P getLast() {
		return get(size() - 1);
	}
}
