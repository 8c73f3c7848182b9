/*
 * Checks the time-series statistic functions and the step-wise trapezoid integration on small
 * series of time and value rows, including the empty and zero-step cases.
 */
package Moca.Util.VarExpl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Moca.Computation.MocaComputeType;

import java.util.List;

import org.junit.jupiter.api.Test;

class TSXFuncTest {

	@Test
	void statisticsOfASeries() {
		double[][] tab = { { 0, 1 }, { 2, 1 }, { 5, 0 } };
		List<Double[]> ts1 = TSXFunc.funcTS1.apply(tab);
		assertArrayEquals(new Double[] { 2. }, ts1.get(1));
		assertArrayEquals(new Double[] { 2. }, ts1.get(2));
		List<Double[]> ts8 = TSXFunc.funcTS8.apply(new double[][] { { 0, 3 }, { 2, 5 } });
		assertArrayEquals(new Double[] { 6. }, ts8.get(1));
		assertSame(TSXFunc.funcTS8, TSXFunc.getFunc(MocaComputeType.STAT_TYPE8));
		assertTrue(TSXFunc.isFuncWithStep(MocaComputeType.STAT_TYPE9));
		assertFalse(TSXFunc.isFuncWithStep(MocaComputeType.STAT_TYPE1));
	}

	@Test
	void integrateByStepGivesTrapezoidsOnTheStepGrid() {
		// With step 10, only the rows at times 0, 10 and 20 get a value. Time 0 gets 0. Time 10
		// gets 50, the area from 0 to 10 under the ramp up to 10. Time 20 gets 50, the area from
		// 10 to 20 on the way back to 0. The row at time 5 is off the grid, so it stays null.
		double[][] res = TSXFunc.integrateByStep(new double[][] { { 0, 0 }, { 5, 5 }, { 10, 10 }, { 20, 0 } }, 10);
		assertArrayEquals(new double[] { 0 }, res[0]);
		assertNull(res[1]);
		assertArrayEquals(new double[] { 50 }, res[2], 1e-9);
		assertArrayEquals(new double[] { 50 }, res[3], 1e-9);
		// Null input gives an empty array, and a zero step is refused.
		assertEquals(0, TSXFunc.integrateByStep(null, 10).length);
		assertThrows(IllegalArgumentException.class, () -> TSXFunc.integrateByStep(new double[][] { { 0, 0 } }, 0));
		// The step function is built from the panel's default values, then applied with step 10;
		// the row at index 3 comes out as NaN.
		List<Double[]> ts9 = TSXFunc.funcTS9.apply(TSXExplainedPanel.defaultValues).apply(10);
		assertTrue(ts9.get(3)[0].isNaN());
		assertEquals(10.0, ts9.get(2)[0], 1e-9);
	}
}
