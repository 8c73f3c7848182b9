package Petri12.Macro.UI;

import Cvt.Appl;
import Cvt.TableLog.PanelEditLog;

import Petri12.Doc.QLogSimulData;

/** The table of the macros of the simulation. */
public class PanelEditLogMacro extends PanelEditLog {

	public PanelEditLogMacro(Appl appl) {
		super(appl, QLogSimulData.MACRO);
	}
}
