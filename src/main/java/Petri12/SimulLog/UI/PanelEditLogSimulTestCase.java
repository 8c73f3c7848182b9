package Petri12.SimulLog.UI;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLog;

import Petri12.Doc.QLogSimulData;

/** The table of the test cases of the simulation. */
public class PanelEditLogSimulTestCase extends PanelEditLog {

	public PanelEditLogSimulTestCase(Appl appl) {
		super(appl, QLogSimulData.TEST_CASE);
	}
}
