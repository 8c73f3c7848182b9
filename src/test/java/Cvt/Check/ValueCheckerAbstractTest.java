/*
 * Turns a checker into a plain value reader by having check only call getValue. It feeds it
 * numbers, expression text and formatted logicals and compares the numeric results. It also feeds
 * it bad input and inspects the thrown messages.
 */
package Cvt.Check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;
import Util.Exception.GrifException;

import org.junit.jupiter.api.Test;

class ValueCheckerAbstractTest {

	/**
	 * Anonymous subclass whose check just delegates, giving a concrete instance through which
	 * getValue is called.
	 */
	private final ValueCheckerAbstract _checker = new ValueCheckerAbstract() {
		@Override
		public void check(EvaluateHelper evaluateHelper, Logical log, Object value, String propDescKeyForUser) throws GrifException {
			getValue(evaluateHelper, value, propDescKeyForUser);
		}
	};
	private final EvaluateHelper _eval = new EvaluateHelper();

	@Test
	void numbersAndExpressionsGiveTheirValue() throws GrifException {
		assertEquals(7, _checker.getValue(_eval, new CvtLong(7), "DLG_NAME"));
		assertEquals(2.5, _checker.getValue(_eval, 2.5f, null));
		assertEquals(-14, _checker.getValue(_eval, "-2*(3+4)", null));
		// "2^3 * 1e-3" is 8 × 0.001 = 0.008, compared with a tolerance because the result is
		// floating-point.
		assertEquals(8e-3, _checker.getValue(_eval, new FormatLogicals("2^3 * 1e-3"), null), 1e-12);
	}

	@Test
	void otherValuesAreRejectedWithThePropertyFirst() {
		// An incomplete expression gives two messages. The first names the property by its user
		// text, "Name" for key DLG_NAME, and the cause is itself a GrifException.
		GrifException e = assertThrows(GrifException.class, () -> _checker.getValue(_eval, "1+", "DLG_NAME"));
		assertTrue(e.getGrifMessages().getList().get(0).getText().startsWith("Property \"Name\":"), e.getMessage());
		assertEquals(2, e.getGrifMessages().getList().size());
		assertTrue(e.getCause() instanceof GrifException);
		GrifException nul = assertThrows(GrifException.class, () -> _checker.getValue(_eval, null, null));
		// A null value is reported with "(null)" at the end of the message, and a Boolean is
		// refused as well.
		assertTrue(nul.getMessage().endsWith("(null)"), nul.getMessage());
		assertThrows(GrifException.class, () -> _checker.getValue(_eval, Boolean.TRUE, null));
	}
}
