package Computation.Batch;

import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;
import Computation.Bank.ResultBankDir;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;

import Cvt.Cmd.CmdArrayFailable;
import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the cases of a batch folder one after the other, or one of its cases again; in edit
 * mode the options of each case are edited first (cancelling one cancels all). A null folder is
 * a new batch of two copies of the default case.
 */
public class CmdManualBatchLaunch extends CmdArrayFailable {

	private ResultBankDir _dir;
	private boolean _dirAdded;

	public CmdManualBatchLaunch(Document doc, CaseAnalysis ca, boolean editMode) {
		this(doc, null, editMode, ca);
	}

	public CmdManualBatchLaunch(Document doc, ResultBankDir batchDir, boolean editMode) {
		this(doc, batchDir, editMode, null);
	}

	private CmdManualBatchLaunch(Document doc, ResultBankDir batchDir, boolean editMode, CaseAnalysis ca) {
		super(doc);
		ResultBank bank = doc.getResultBank();
		List<CaseAnalysis> cases = new ArrayList<>();
		if (ca != null) cases.add(ca);
		else if (batchDir != null) batchDir.fillAllCA_Rec(cases);
		else {
			_dir = new ResultBankDir(ResCvt.msgFormat("DLG_BATCH_NEW_NAME_MF", bank.getChildCount()), BankNode.TYPE_DIR_FOR_BATCH);
			for (int i = 0; i < 2; i++) {
				CaseAnalysis c = bank.getDefaultCaseAnalysis().clone();
				c.clearResults();
				c.getParams().copy(doc.getDocOptions(), true);
				c.setName(ResCvt.msgFormat("DLG_CASEANALYSIS_NEW_NAME_MF", i + 1));
				_dir.addChild(c, i);
				cases.add(c);
			}
		}
		if (editMode) cases.forEach(c -> add(ComputeManager.getEngine(c.getEngineID()).getModificationCommand(doc, c), RollBackMode.RollBack_On_noEffect));
		for (CaseAnalysis c : cases) {
			CmdCompute compute = ComputeManager.getEngine(c.getEngineID()).getCmdCompute(doc, c);
			compute.setUpdateOptionsFromDoc(false);
			add(compute, RollBackMode.RollBack_On_Failure);
		}
	}

	@Override
	public void firstdo() {
		showDir(true);
		super.firstdo();
		if (withoutEffect) showDir(false);
		_dirAdded = _dir != null && !withoutEffect;
	}

	private void showDir(boolean show) {
		ResultBank bank = _doc.getResultBank();
		if (_dir == null) return;
		if (show) bank.addChild(_dir, bank.getChildCount());
		else bank.removeChild(bank.getIndex(_dir));
		bank.fireChanged(bank);
	}

	@Override
	public void undo() {
		super.undo();
		showDir(false);
	}

	@Override
	public void redo() {
		showDir(true);
		super.redo();
	}

	/** @return false for a new batch, kept even when none of its cases is computed */
	@Override
	public boolean noEffect() {
		return !_dirAdded && super.noEffect();
	}
}
