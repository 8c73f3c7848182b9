package Wind.Doc;

import Cvt.Document;
import Cvt.Logical.DataManager;

/** The logical manager of a Wind project. */
public class WDataManager extends DataManager {

	public WDataManager(Document doc) {
		super(doc, new WLogDefineFactory());
	}
}
