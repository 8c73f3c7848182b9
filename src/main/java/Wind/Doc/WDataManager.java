package Wind.Doc;

import Cvt.Document;
import Cvt.Logical.DataManager;

/** The logical manager of a Wind project; the engines compute the model it is exported to. */
public class WDataManager extends DataManager {

	public WDataManager(Document doc) {
		super(doc, new WLogDefineFactory());
		setComputeHelper((ca, out) -> ((WDoc) doc).getCacheCompute().getCache((WDoc) doc).getLogicalManager().getComputeHelper().writeDataEngine(ca, out));
	}
}
