package Cvt.Law;

import Cvt.Res.ResCvt;

/**
 * A kind of law parameter.
 */
public interface ParameterMathType {

	String name();

	double getDefaultValue();

	/**
	 * @return true when <code>value</code> is in the domain of the parameter
	 */
	boolean accepts(double value);

	default String getLabel() {
		return ResCvt.getString("PARAM_" + name());
	}

	/**
	 * @return the key of the unit in the bundle, null for none (probabilities, factors)
	 */
	default String getUnitKey() {
		return null;
	}

	/**
	 * @return the label, followed by the unit when <code>withUnit</code> and there is one
	 */
	default String getLabel(boolean withUnit) {
		return withUnit && getUnitKey() != null ? ResCvt.msgFormat("PARAM_UNIT_MF", getLabel(), ResCvt.getString(getUnitKey())) : getLabel(); //$NON-NLS-1$
	}
}
