package Wind.Computation;

import Computation.EngineComputeHelper;

import Cvt.Document;

import java.io.File;

/** The context of a run of the Moca engine on a Wind project, its document. */
public class WindComputeHelper extends EngineComputeHelper {

	public WindComputeHelper(Document doc, File dir) {
		super(doc, dir);
	}
}
