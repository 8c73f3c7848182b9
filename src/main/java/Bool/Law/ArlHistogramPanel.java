package Bool.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;

/**
 * The steps of the histogram law (40), one a line: "start instant ; failure rate".
 */
public class ArlHistogramPanel extends ArlEmpiricParamsPanel {

	public ArlHistogramPanel(LawManager manager, DataManager dataManager, CmdArray otherCmds) {
		super(manager, dataManager, otherCmds);
	}
}
