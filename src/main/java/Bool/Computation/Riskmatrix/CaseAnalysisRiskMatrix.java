package Bool.Computation.Riskmatrix;

import Bool.Computation.BDDDefaultCaseAnalysis;

/**
 * A fault-tree case that may hold the risk matrix of an event tree.
 */
public abstract class CaseAnalysisRiskMatrix extends BDDDefaultCaseAnalysis {

	public abstract boolean containsETreeRiskMatrixResult();
}
