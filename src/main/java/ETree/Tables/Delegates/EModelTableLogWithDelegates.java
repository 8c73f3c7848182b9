package ETree.Tables.Delegates;

import Cvt.Document;
import Cvt.Logical.Logical;

import ETree.Doc.EDoc;

/**
 * A table of event-tree logicals: an edit redraws the trees that show the logical.
 */
public interface EModelTableLogWithDelegates {

	/**
	 * Lays out and redraws the pages where <code>log</code> is drawn, whichever property
	 * <code>propKey</code> changed: all of them may be shown.
	 */
	default void updateETreeView(Document doc, Logical log, String propKey) {
		if (doc instanceof EDoc eDoc) eDoc.updateETreeView(log);
	}
}
