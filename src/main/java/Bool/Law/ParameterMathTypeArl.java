/*
 * Lists the "Aralia" law parameters, each with a default value, a unit text key (null when
 * unitless) and a domain rule that accepts applies.
 */
package Bool.Law;

import Cvt.Law.ParameterMathType;

/**
 * The parameters of the laws of the "Aralia" manager.
 */
public enum ParameterMathTypeArl implements ParameterMathType {
	Q(0.01, false, null), LAMBDA(1e-5, false, "UNIT_PER_HOUR"), MU(0.1, false, "UNIT_PER_HOUR"), PERIOD(8760, true, "UNIT_HOUR"), THETA(0, false, "UNIT_HOUR"), ETA(1e4, true, "UNIT_HOUR"), BETA(1, true, null), W(1e-3, false, "UNIT_PER_HOUR"), TIME(0, false, "UNIT_HOUR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private final double _default;
	private final boolean _strictlyPositive;
	private final String _unitKey;

	ParameterMathTypeArl(double def, boolean strictlyPositive, String unitKey) {
		_default = def;
		_strictlyPositive = strictlyPositive;
		_unitKey = unitKey;
	}

	@Override
	public String getUnitKey() {
		return _unitKey;
	}

	@Override
	public double getDefaultValue() {
		return _default;
	}

	@Override
	public boolean accepts(double value) {
		// Zero is refused only for the strictly positive ones, and Q must also be at most 1: Q
		// accepts 0 and 1 but not 1.5, and PERIOD refuses 0.
		return (_strictlyPositive ? value > 0 : value >= 0) && (this != Q || value <= 1);
	}
}
