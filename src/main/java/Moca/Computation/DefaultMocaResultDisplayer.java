package Moca.Computation;

import Computation.Case.CaseAnalysis;
import Computation.DefaultResultDisplayer;

import Cvt.Document;

/** Shows the results of a Moca run: the values over time and the transition frequencies. */
public class DefaultMocaResultDisplayer extends DefaultResultDisplayer {

	public DefaultMocaResultDisplayer(Document doc, CaseAnalysis ca, CaseAnalysis caDest) {
		super(doc, ca, caDest);
	}
}
