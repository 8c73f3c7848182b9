package Risk.Computation;

import Bool.Computation.BDDDefaultCaseAnalysis;

/**
 * A case that may hold risk results.
 */
public abstract class CaseAnalysisRisk extends BDDDefaultCaseAnalysis {

	public abstract boolean containsRiskResult();
}
