package Petri12.Computation;

import Moca.Computation.MocaCaseAnalysisForVars;

/** A case of the simulation of a Petri net by the Moca engine. */
public class QMocaCaseAnalysis extends MocaCaseAnalysisForVars {
}
