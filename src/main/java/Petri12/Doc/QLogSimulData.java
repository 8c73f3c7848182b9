package Petri12.Doc;

import Cvt.Logical.Logical;

/** The data of the simulation: macros, functions and test cases, each an expression. */
public abstract class QLogSimulData extends Logical {

	public static final int MACRO = 110, FUNCTION = 111, TEST_CASE = 112;

	public static class Macro extends QLogSimulData {
		@Override
		public int getDataType() {
			return MACRO;
		}
	}

	public static class Function extends QLogSimulData {
		@Override
		public int getDataType() {
			return FUNCTION;
		}
	}

	public static class TestCase extends QLogSimulData {
		@Override
		public int getDataType() {
			return TEST_CASE;
		}
	}
}
