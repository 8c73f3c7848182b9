package Bool.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;

/**
 * The rows of the omega law (30), one a line: "instant ; frequency".
 */
public class ArlOmegaNPPanel extends ArlEmpiricParamsPanel {

	public ArlOmegaNPPanel(LawManager manager, DataManager dataManager, CmdArray otherCmds) {
		super(manager, dataManager, otherCmds);
	}
}
