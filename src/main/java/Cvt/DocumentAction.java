package Cvt;

/** The document-level actions of a kind of document. */
public class DocumentAction {

	protected final Document _doc;

	public DocumentAction(Document doc) {
		_doc = doc;
	}
}
