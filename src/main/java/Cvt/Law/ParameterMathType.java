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
}
