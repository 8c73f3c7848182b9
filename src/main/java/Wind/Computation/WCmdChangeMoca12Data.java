package Wind.Computation;

import Computation.Case.CaseAnalysis;
import Computation.EngineManager;

import Cvt.Document;
import Cvt.Option.OptionManager;

import Moca.MocaOptions;

/** Edits the Moca computation options of a case of a Wind project (of the project without case). */
public class WCmdChangeMoca12Data extends EngineManager.CmdEditOptions {

	private static final OptionManager OPTIONS = new OptionManager();

	static {
		MocaOptions.addComputationOptions(OPTIONS, null);
	}

	public WCmdChangeMoca12Data(Document doc, CaseAnalysis ca) {
		super(doc, ca, OPTIONS, MocaOptions.GROUP, false);
	}
}
