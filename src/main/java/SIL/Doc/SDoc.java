package SIL.Doc;

import Cvt.Document;
import Cvt.Logical.DataManager;

/**
 * A SIL document: its logical manager is the one of the SIL architecture (type 2).
 */
public class SDoc extends Document {

	@Override
	protected int getDefaultMngType() {
		return 2;
	}

	@Override
	protected DataManager createLogicalManager(Document doc) {
		return new DataManager(doc, new SLogDefineFactory());
	}

	@Override
	public String getBaseNameDoc() {
		return "SIL"; //$NON-NLS-1$
	}

	@Override
	public String getExtNameDoc() {
		return "sil"; //$NON-NLS-1$
	}

	@Override
	public String getDtdLocation() {
		return "/Dtd/SDoc.dtd"; //$NON-NLS-1$
	}
}
