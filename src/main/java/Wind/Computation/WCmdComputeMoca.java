package Wind.Computation;

import Computation.Case.CaseAnalysis;
import Computation.EngineComputeHelper;
import Computation.ResultDisplayer;

import Cvt.Document;

import Moca.Computation.CmdComputeMoca;

import java.io.File;

/** Computes a case of a Wind project with Moca; the case receiving the results is then displayed. */
public class WCmdComputeMoca extends CmdComputeMoca {

	public WCmdComputeMoca(Document doc, CaseAnalysis dest) {
		super(doc, dest);
	}

	@Override
	protected EngineComputeHelper createHelper(Document doc, File dir) {
		return new WindComputeHelper(doc, dir);
	}

	@Override
	protected ResultDisplayer getResultDisplayer(Document doc, CaseAnalysis caCompute, CaseAnalysis caDest) {
		return new WResultDisplayer(doc, caCompute, caDest);
	}
}
