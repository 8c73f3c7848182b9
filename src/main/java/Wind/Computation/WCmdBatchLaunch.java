package Wind.Computation;

import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdManualBatchLaunch;

import Cvt.Document;

/** Computes (or edits then computes) the cases of a batch folder of a Wind project. */
public class WCmdBatchLaunch extends CmdManualBatchLaunch {

	public WCmdBatchLaunch(Document doc, ResultBankDir batchDir, boolean editionMode) {
		super(doc, batchDir, editionMode);
	}
}
