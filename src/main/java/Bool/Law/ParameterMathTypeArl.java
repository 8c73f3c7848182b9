package Bool.Law;

import Cvt.Law.ParameterMathType;

/**
 * The parameters of the laws of the "Aralia" manager.
 */
public enum ParameterMathTypeArl implements ParameterMathType {
	Q(0.01, false), LAMBDA(1e-5, false), MU(0.1, false), PERIOD(8760, true), THETA(0, false), ETA(1e4, true), BETA(1, true), W(1e-3, false), TIME(0, false);

	private final double _default;
	private final boolean _strictlyPositive;

	ParameterMathTypeArl(double def, boolean strictlyPositive) {
		_default = def;
		_strictlyPositive = strictlyPositive;
	}

	@Override
	public double getDefaultValue() {
		return _default;
	}

	@Override
	public boolean accepts(double value) {
		return (_strictlyPositive ? value > 0 : value >= 0) && (this != Q || value <= 1);
	}
}
