package Tree.Doc;

import Bool.Cmd.CmdSetInitiator;
import Bool.Computation.BDDEngineManager;
import Bool.Doc.BoolLogDefineFactory;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.DefaultResultSynthDisplayer;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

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
		return new DataManager(doc, new BoolLogDefineFactory());
	}

	/**
	 * A bank whose default case is computed by the fault-tree engine.
	 */
	@Override
	protected void createResultBank() {
		_resultBank = new ResultBank(new DefaultResultSynthDisplayer());
		CaseAnalysis ca = ComputeManager.getEngine(BDDEngineManager.ID).createEmptyCaseAnalysis("default"); //$NON-NLS-1$
		ca.getParams().setParent(getDocOptions());
		_resultBank.addDefautCaseAnalysis(ca, BDDEngineManager.ID);
	}

	/**
	 * The menu of a selection also sets or clears its "Initiator" flag.
	 */
	@Override
	protected ContextualActionsManager createContextualActionsManager() {
		return new ContextualActionsManager(getAppl()) {
			@Override
			protected JPopupMenu createPopup(Integer popupID) {
				JPopupMenu menu = super.createPopup(popupID);
				if (popupID == SELECT_GRAPHS) {
					JMenu initiator = new JMenu(ResCvt.getString("DLG_INITIATOR"));
					initiator.add(getAction("MENU_INITIATOR_SET"));
					initiator.add(getAction("MENU_INITIATOR_CLEAR"));
					menu.add(initiator, 1);
				}
				return menu;
			}

			@Override
			protected GrifAbstractAction createAction(String name) {
				if (!name.startsWith("MENU_INITIATOR_")) return super.createAction(name);
				return new ContextualGrifAbstractAction(name) {
					@Override
					public void actionPerformed(Document doc, ActionEvent ae) {
						CmdSetInitiator cmd = new CmdSetInitiator(doc, name.endsWith("SET"));
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
				};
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
