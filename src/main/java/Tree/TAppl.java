package Tree;

import Cvt.Appl;
import Cvt.Document;

import Tree.Doc.TDoc;

/**
 * The fault-tree application.
 */
public class TAppl extends Appl {

	@Override
	public String getID() {
		return "Tree"; //$NON-NLS-1$
	}

	@Override
	protected Document createDocument() {
		return new TDoc();
	}
}
