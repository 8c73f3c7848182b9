package Wind.Doc;

import Cvt.DocumentAction;

/** The document-level actions of a Wind project. */
public class WDocumentAction extends DocumentAction {

	public WDocumentAction(WDoc doc) {
		super(doc);
	}
}
