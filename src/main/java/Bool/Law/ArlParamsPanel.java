package Bool.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Law.DefaultParamsPanel;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;

/**
 * The values of the laws of the "Aralia" manager that have no panel of their own.
 */
public class ArlParamsPanel extends DefaultParamsPanel {

	public ArlParamsPanel(LawManager manager, DataManager dataManager, CmdArray otherCmds) {
		super(manager, dataManager, otherCmds);
	}
}
