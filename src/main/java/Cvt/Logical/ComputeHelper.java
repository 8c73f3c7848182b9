package Cvt.Logical;

import Computation.Case.CaseAnalysis;

import java.io.IOException;
import java.io.Writer;

/** Writes the model of a data manager in the input format of a computation engine. */
public interface ComputeHelper {

	void writeDataEngine(CaseAnalysis ca, Writer out) throws IOException;
}
