/*
 * Base for value checkers that turn a checked value into a double. Numbers are converted directly,
 * strings and FormatLogicals are evaluated as expressions, and anything else fails with a
 * GrifException. The error text is prefixed by the user-facing property name when one is given.
 */
package Cvt.Check;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Util.Bean.CvtNumber;
import Util.Exception.GrifException;

import com.total.grif.messages.GRIFMessages;

abstract public class ValueCheckerAbstract implements ValueChecker {

	protected double getValue(EvaluateHelper evaluateHelper, final Object value, final String propKeyForUser) throws GrifException {
		if (value != null && CvtNumber.isNumberClass(value.getClass())) {
			return CvtNumber.getDoubleValue(value);
		}
		if (value instanceof FormatLogicals || value instanceof String) {
			try {
				// The value's text form is evaluated. On failure this checker's own message is
				// inserted ahead of the evaluator's messages, and the original exception is kept
				// as the cause.
				return evaluateHelper.evaluate(value.toString());
			} catch (GrifException e) {
				GRIFMessages grifMessages = e.getGrifMessages();
				grifMessages.insertErrorFirst(getError(value, propKeyForUser));
				throw new GrifException(grifMessages, e);

			}
		}
		// Reached for null and for any type that is neither a number, a string nor FormatLogicals.
		throw new GrifException(getError(value, propKeyForUser));
	}

	private String getError(final Object value, final String propKeyForUser) {
		// Builds the prefix line, then the generic error text, then the value in parentheses; a
		// null value prints as "(null)".
		return getErrCommunMsg(propKeyForUser) + ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR")+" (" + value +")";
	}

	protected String getErrCommunMsg(final String propKeyForUser) {
		final StringBuilder msg = new StringBuilder();
		// With no property key the prefix is empty and the message starts with the generic error.
		if (propKeyForUser != null) {
			msg.append(ResCvt.msgFormat("DLG_MSG_CHECKER_PROPERTY_PREFIX_MF", ResCvt.getString(propKeyForUser)));
			msg.append("\n");
		}
		return msg.toString();
	}

}
