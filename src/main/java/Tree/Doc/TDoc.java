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

	/**
	 * The fault-tree menus; the menu bar offers the tree sub-menus for the selection.
	 */
	@Override
	protected ContextualActionsManager createContextualActionsManager() {
		return new TContextualActionsManager(getAppl()) {
			@Override
			public List<String> getMenuBarIDs() {
				return List.of(ACTION_NEW_TOP_GATE, MENU_ADD_SON, MENU_INSERT_GATE, ACTION_ORGANISE_SUBTREE, ACTION_CUT_SUBTREE, MENU_OBSERVED_GATES, MENU_CONFIDENTIAL, "rmkDimMenu"); //$NON-NLS-1$
			}
		};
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
