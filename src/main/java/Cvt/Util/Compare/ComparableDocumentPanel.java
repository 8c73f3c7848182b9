package Cvt.Util.Compare;

import Cvt.Document;

/**
 * A panel comparing two documents, shown in a tab of the comparison box.
 */
public interface ComparableDocumentPanel extends ComparablePanel {

	/**
	 * @param doc1 the first document, null with <code>doc2</code> to clear the comparison
	 */
	void compare(Document doc1, Document doc2);

	/**
	 * @return the title of the tab
	 */
	String getTitle();
}
