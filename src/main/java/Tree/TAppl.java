/*
 * Wires the fault-tree application: it creates TDoc documents, adds the option tabs of events,
 * gates and computation results, and builds the result bank tree. It picks the table panel by data
 * type, 10 for events and 11 for gates, and uses the base panel for any other type. It also adds
 * two law tables that differ only in whether each law parameter gets its own column.
 */
package Tree;

import Bool.Computation.BDDEngineManager;
import Bool.Options.BoolOptionsCreator;
import Bool.Tables.ModelTableLaw;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.Appl;
import Cvt.ApplOptionsCreator;
import Cvt.Document;
import Cvt.Option.OptionItemCheckBool;
import Cvt.TableLog.PanelEditLog;

import Tree.Doc.TDoc;
import Tree.Tables.TPanelEditEvent;
import Tree.Tables.TPanelEditGate;

import java.util.LinkedHashMap;
import java.util.Map;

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
		// The base options are created first, and the tree's tabs below are added after them.
		super.createOptionsTools();
		String events = "OPTION_TAB_001_EVENTS"; //$NON-NLS-1$
		// Events get the full option set, while gates get only the basic set, with attributes and
		// script items added one by one below.
		BoolOptionsCreator.createAllOptions(_optionManager, "Event", events, true); //$NON-NLS-1$
		BoolOptionsCreator.createFontInfos(_optionManager, "Event", events); //$NON-NLS-1$
		String gates = "OPTION_TAB_002_GATES"; //$NON-NLS-1$
		BoolOptionsCreator.createBasicOptions(_optionManager, "Gate", gates, true); //$NON-NLS-1$
		ApplOptionsCreator.createAttributesOptions(_optionManager, "Gate", gates); //$NON-NLS-1$
		BoolOptionsCreator.createScriptItemOptions(_optionManager, "Gate", gates, BoolOptionsCreator.DEFAULT_SCRIPT_PR); //$NON-NLS-1$
		BoolOptionsCreator.createFontInfos(_optionManager, "Gate", gates); //$NON-NLS-1$
		BoolOptionsCreator.createComputeResultOptions(_optionManager);
		_optionManager.addOption(new OptionItemCheckBool("OPTION_TAB_013_COMPUTE_RESULT", 2, "OPTION_STATE_INITIATOR_AUTO", "ComputeResults", "InitiatorAuto"), false, true);
		BDDEngineManager.createComputeOptions(_optionManager);
	}

	@Override
	public BankTree createBankTree() {
		return new BankTreeWithSynthesis(this, new BankTreeModel());
	}

	@Override
	public PanelEditLog createPanelEditLog(int dataType) {
		return switch (dataType) {
			case 10 -> new TPanelEditEvent(this);
			case 11 -> new TPanelEditGate(this);
			default -> super.createPanelEditLog(dataType);
		};
	}

	/**
	 * The laws of the events, then one column per law parameter.
	 */
	@Override
	public Map<String, PanelEditLog> createOtherDataPanels() {
		// The linked map keeps the panels in insertion order, laws table first and parameters
		// table second.
		Map<String, PanelEditLog> panels = new LinkedHashMap<>();
		panels.put("DLG_LAWS_TABLE", createLawsPanel(false));
		panels.put("DLG_LAWS_PARAMS_TABLE", createLawsPanel(true));
		return panels;
	}

	private PanelEditLog createLawsPanel(boolean withParamsDetails) {
		return new PanelEditLog(this, 10) {
			@Override
			protected void createModelLog() {
				// Both law panels work on data type 10, the event type, which is the type that
				// carries a "Law" property.
				m_modelLog = new ModelTableLaw(TAppl.this, withParamsDetails, true, 10);
			}
		};
	}
}
