package Tree.Doc;

import Bool.Computation.BDDEngineManager;
import Bool.Doc.BoolLogDefineFactory;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.DefaultResultSynthDisplayer;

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
