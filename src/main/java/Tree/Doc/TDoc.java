/*
 * Sets up a fault-tree document with a data manager whose type list also holds the CCF type, a
 * result bank whose default case comes from the BDD engine, the fault-tree contextual actions, and
 * the names and DTD of its files.
 */
package Tree.Doc;

import Bool.Computation.BDDEngineManager;
import Bool.Doc.BoolLogDefineFactory;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.DefaultResultSynthDisplayer;

import Cvt.Action.ContextualActionsManager;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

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
				// The base list is extended, not replaced, so every type the factory already
				// defines stays and the CCF type comes last.
				List<LogTypeDefine> defines = super.createDefines();
				defines.add(createLogCCF());
				return defines;
			}
		}) {
			/** A new event takes the default law of the options when they say to use it. */
			@Override
			public Logical createLogical(int dataType) throws ReflectiveOperationException {
				Logical log = super.createLogical(dataType);
				// Only data type 10, the type a LogEvt reports, gets the default law, and only
				// when the "Used" option is true and the default option really holds a Law. The
				// law is copied, so each event edits its own law and not the object held by the
				// options. In any other case the logical stays as the base manager made it.
				if (dataType == 10 && doc.getDocOptions().isProperty("Event", "Law.Default.Used") && doc.getDocOptions().getProperty("Event", "Law.Default") instanceof Law law) log.setProperty("Law", law.copy()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				return log;
			}
		};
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
