package Wind;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.Appl;
import Cvt.Document;

import Wind.Doc.WDoc;

/**
 * The Wind application: wind-farm projects, computed by the Moca engine through their export to a
 * flow model.
 */
public class WAppl extends Appl {

	@Override
	public String getID() {
		return "Wind"; //$NON-NLS-1$
	}

	/** A new project starts with the default templates, resources and energy flow. */
	@Override
	public Document newDocument() {
		WDoc doc = (WDoc) super.newDocument();
		doc.initNewDoc();
		doc.setModified(false);
		return doc;
	}

	@Override
	public BankTree createBankTree() {
		return new BankTreeWithSynthesis(this, new BankTreeModel());
	}

	@Override
	protected Document createDocument() {
		return new WDoc();
	}
}
