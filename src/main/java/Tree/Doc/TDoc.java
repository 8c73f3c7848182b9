package Tree.Doc;

import Bool.Doc.BoolLogDefineFactory;

import Cvt.Action.ContextualActionsManager;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefine;

import Tree.TContextualActionsManager;

import java.util.List;

/**
 * A fault-tree document.
 */
public class TDoc extends Document {

	@Override
	protected int getDefaultMngType() {
		return 1;
	}

	@Override
	protected DataManager createLogicalManager(Document doc) {
		return new DataManager(doc, new BoolLogDefineFactory() {
			@Override
			protected List<LogTypeDefine> createDefines() {
				List<LogTypeDefine> defines = super.createDefines();
				defines.add(createLogCCF());
				return defines;
			}
		});
	}

	@Override
	protected ContextualActionsManager createContextualActionsManager() {
		return new TContextualActionsManager(getAppl());
	}

	@Override
	public String getBaseNameDoc() {
		return "Tree"; //$NON-NLS-1$
	}

	@Override
	public String getExtNameDoc() {
		return "tree"; //$NON-NLS-1$
	}

	@Override
	public String getDtdLocation() {
		return "/Dtd/TDoc.dtd"; //$NON-NLS-1$
	}
}
