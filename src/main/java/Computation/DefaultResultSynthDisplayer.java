/*
 * Shows the results of a case analysis, preferring the compute manager's destination case when
 * available: if it holds event-tree risk matrix results or risk results, a non-modal synthesis
 * command opens, otherwise the base display runs.
 */
package Computation;

import Bool.Computation.Riskmatrix.CaseAnalysisRiskMatrix;

import Computation.Case.CaseAnalysis;

import Risk.Computation.CaseAnalysisRisk;

import Util.Action.Action;

import java.awt.Window;

/**
 * Result displayer showing the synthesis results when risk matrix or risk results are present,
 * and the default display otherwise.
 */
public class DefaultResultSynthDisplayer extends DefaultResultDisplayer {

	@Override
	public long showResult(Window parent, Action action) {
		final CaseAnalysis ca = canDisplayCADestFromComputeManager(action) ? getCADest() : getCA();

        boolean etreeRes = ca instanceof CaseAnalysisRiskMatrix caseAnalysisRisk &&
				caseAnalysisRisk.containsETreeRiskMatrixResult();
		boolean riskRes = ca instanceof CaseAnalysisRisk caseAnalysisRisk
                                   && caseAnalysisRisk.containsRiskResult();

		if (etreeRes||riskRes) {
			CmdShowSynthesisResults cmd = new CmdShowSynthesisResults(parent, getDocument(), ca);
			// Set before firstdo so the synthesis window opens without blocking.
			cmd.setModal(false);
			cmd.firstdo();
		} else {
			super.showResult(parent, action);
		}

		// Returns 0 in both branches.
		return 0;
	}
}
