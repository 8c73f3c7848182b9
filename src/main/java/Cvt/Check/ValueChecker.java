package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Exception.GrifException;

/**
 * Validates a property value typed by the user.
 */
@FunctionalInterface
public interface ValueChecker {

	/** rejects a negative value; no value passes */
	ValueChecker POSITIV_OR_NULL_INTERVAL_CHECKER = new ValueCheckerAbstract() {
		@Override
		public void check(EvaluateHelper evaluateHelper, Logical log, Object value, String propDescKeyForUser) throws GrifException {
			if (value != null && !value.toString().isBlank() && getValue(evaluateHelper, value, propDescKeyForUser) < 0) throw new GrifException(getErrCommunMsg(propDescKeyForUser) + ResCvt.getString("VERIFY_POSITIVE_VALUE_ERROR")); //$NON-NLS-1$
		}
	};

	/** rejects a missing value */
	ValueChecker requiredChecker = (evaluateHelper, log, value, propDescKeyForUser) -> {
		if (value == null || value.toString().isBlank()) throw new GrifException(ResCvt.getString("VERIFY_REQUIRED_VALUE_ERROR")); //$NON-NLS-1$
	};

	/**
	 * @throws GrifException with a message prefixed by the property's description when the value
	 *             is rejected
	 */
	void check(EvaluateHelper evaluateHelper, Logical log, Object value, String propDescKeyForUser) throws GrifException;
}
