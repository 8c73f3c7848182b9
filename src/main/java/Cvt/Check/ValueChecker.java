package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Logical;

import Util.Exception.GrifException;

/**
 * Validates a property value typed by the user.
 */
@FunctionalInterface
public interface ValueChecker {

	/**
	 * @throws GrifException with a message prefixed by the property's description when the value
	 *             is rejected
	 */
	void check(EvaluateHelper evaluateHelper, Logical log, Object value, String propDescKeyForUser) throws GrifException;
}
