package Petri12.Function.UI;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLog;

import Petri12.Doc.QLogSimulData;

/** The table of the functions of the simulation. */
public class PanelEditLogFunction extends PanelEditLog {

	public PanelEditLogFunction(Appl appl) {
		super(appl, QLogSimulData.FUNCTION);
	}
}
