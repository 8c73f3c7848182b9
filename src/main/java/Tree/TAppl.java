package Tree;

import Bool.Options.BoolOptionsCreator;

import Cvt.Appl;
import Cvt.ApplOptionsCreator;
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

	/**
	 * Adds the options of the events, of the gates and of the computation results.
	 */
	@Override
	protected void createOptionsTools() {
		super.createOptionsTools();
		String events = "OPTION_TAB_001_EVENTS"; //$NON-NLS-1$
		BoolOptionsCreator.createAllOptions(_optionManager, "Event", events, true); //$NON-NLS-1$
		BoolOptionsCreator.createFontInfos(_optionManager, "Event", events); //$NON-NLS-1$
		String gates = "OPTION_TAB_002_GATES"; //$NON-NLS-1$
		BoolOptionsCreator.createBasicOptions(_optionManager, "Gate", gates, true); //$NON-NLS-1$
		ApplOptionsCreator.createAttributesOptions(_optionManager, "Gate", gates); //$NON-NLS-1$
		BoolOptionsCreator.createScriptItemOptions(_optionManager, "Gate", gates, BoolOptionsCreator.DEFAULT_SCRIPT_PR); //$NON-NLS-1$
		BoolOptionsCreator.createFontInfos(_optionManager, "Gate", gates); //$NON-NLS-1$
		BoolOptionsCreator.createComputeResultOptions(_optionManager);
	}
}
