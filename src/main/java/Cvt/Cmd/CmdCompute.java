/*
 * Runs an analysis through the compute manager as one series of actions. The engine computes a
 * copy of the case, its results are parsed, the copy is saved into the destination case by a
 * CmdSaveCaseAnalysis, a result displayer is attached, and the document is marked modified.
 * firstdo fills in the missing cases and options, marks the destination as computing while the
 * series is launched, then shows the helper's messages. Undo and redo replay only the saving
 * command, so the command has an effect only once that save has run.
 */
package Cvt.Cmd;

import Computation.Bank.BankNode;
import Computation.Case.CaseAnalysis;
import Computation.CmdSaveCaseAnalysis;
import Computation.ComputeHolderError;
import Computation.ComputeManager;
import Computation.DefaultResultSynthDisplayer;
import Computation.EngineComputeHelper;
import Computation.Ihm.ActionContainerSeriesWithResultDisplayer;
import Computation.ResultDisplayer;
import Computation.WrongResultsComputationException;

import Cvt.Document;

import Util.Action.Action;
import Util.Action.ActionAdapter;
import Util.CvtEventQueue;
import Util.Logging.Loggeur;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

/**
 * Computes a case: the engine runs on a copy of it in a progress box, then the results are
 * recorded into the case of the bank (by default the engine's default case) and shown; a run
 * stopped or failed has no effect.
 */
public class CmdCompute extends Command {

	protected final Window _parent;
	protected CaseAnalysis _caCompute;
	protected CaseAnalysis _caDest;
	private boolean _updateOptionsFromDoc = true;
	private EngineComputeHelper _helper;
	private CmdSaveCaseAnalysis _cmdSave;

	public CmdCompute(Document doc, Window parent, CaseAnalysis caCompute, CaseAnalysis caDest) {
		super(doc);
		// Without a parent window, the application frame is used when the document has an
		// application.
		_parent = parent != null || doc.getAppl() == null ? parent : doc.getAppl().getFrame();
		_caCompute = caCompute;
		_caDest = caDest;
	}

	public CmdCompute(Document doc, Window parent, CaseAnalysis dest) {
		this(doc, parent, null, dest);
	}

	public CmdCompute(Document doc, Window parent) {
		this(doc, parent, null, null);
	}

	public CmdCompute(Document doc) {
		this(doc, null, null, null);
	}

	public CmdCompute(Document doc, CaseAnalysis dest) {
		this(doc, null, null, dest);
	}

	/** @param update false to compute with the options of the case, not the document's */
	public void setUpdateOptionsFromDoc(boolean update) {
		_updateOptionsFromDoc = update;
	}

	protected String getEngineID() {
		// Until firstdo picks a destination, the engine is the one of the bank's default case.
		return (_caDest != null ? _caDest : _doc.getResultBank().getDefaultCaseAnalysis()).getEngineID();
	}

	@Override
	public void firstdo() {
		if (_caDest == null) _caDest = _doc.getResultBank().getDefaultCaseAnalysis(getEngineID());
		// Computing on a clone leaves the destination untouched until the save action records the
		// results into it.
		if (_caCompute == null) _caCompute = _caDest.clone();
		// With this flag on, which is the default, the document options overwrite the parameters
		// of the computed copy.
		if (_updateOptionsFromDoc) _caCompute.getParams().copy(_doc.getDocOptions(), true);
		Action action = createAction(_doc, ComputeManager.getInstance(), _parent, _caCompute, _caDest);
		if (action != null) {
			// The computing flag is shown to the bank's listeners during the launch and is cleared
			// once the launch returns.
			_caDest.setFlag(BankNode.FLAG_COMPUTING);
			_doc.getResultBank().fireChanged(_caDest);
			ComputeManager.getInstance().launch(action, _parent);
			_caDest.setFlag(0);
			_doc.getResultBank().fireChanged(_caDest);
		}
		// Messages gathered by the engine helper, such as parse errors, are shown after the run
		// when there is an application.
		if (_helper != null && !_helper.getMessages().isEmpty() && _doc.getAppl() != null) _doc.getAppl().showMessages(_helper.getMessages());
	}

	/** @return true until the results are recorded */
	@Override
	public boolean noEffect() {
		return _cmdSave == null;
	}

	@Override
	public void undo() {
		if (_cmdSave != null) _cmdSave.undo();
	}

	@Override
	public void redo() {
		if (_cmdSave != null) _cmdSave.redo();
	}

	/** @return the series compute, parse, save, notify; null without compute action */
	protected Action createAction(Document doc, ComputeManager computeManager, Component parent, CaseAnalysis caCompute, CaseAnalysis caDest) {
		Action compute = createActionCompute(doc, computeManager, caCompute, caDest);
		// A null compute action, as when the temporary folder cannot be made, leaves firstdo with
		// nothing to launch.
		if (compute == null) return null;
		ActionContainerSeriesWithResultDisplayer series = createActionContainer(compute.getActionName());
		series.addAction(compute);
		series.addAction(createActionParse(doc, computeManager, caCompute, caDest));
		series.addAction(createActionSave(doc, computeManager, parent, caCompute, caDest));
		ResultDisplayer displayer = getResultDisplayer(doc, caCompute, caDest);
		if (displayer != null) series.setResultDisplayer(displayer);
		series.addAction(createActionNotify(doc, caCompute, caDest));
		return series;
	}

	protected ResultDisplayer getResultDisplayer(Document doc, CaseAnalysis caCompute, CaseAnalysis caDest) {
		DefaultResultSynthDisplayer displayer = new DefaultResultSynthDisplayer();
		displayer.setCases(doc, caCompute, caDest);
		return displayer;
	}

	protected Action createActionCompute(Document doc, ComputeManager computeManager, CaseAnalysis caCompute, CaseAnalysis caDest) {
		try {
			// Each run gets a new temporary folder for the engine's files.
			_helper = createHelper(doc, Files.createTempDirectory("engine").toFile());
		} catch (IOException e) {
			Loggeur.log(e);
			return null;
		}
		caCompute.setComputingDates(new Date(), null);
		return computeManager.createActionCompute(doc, caCompute, _helper);
	}

	/** @return the context of the run of the engine in the folder <code>dir</code> */
	protected EngineComputeHelper createHelper(Document doc, File dir) {
		return new EngineComputeHelper(doc, dir);
	}

	protected Action createActionParse(Document doc, ComputeManager computeManager, CaseAnalysis caCompute, CaseAnalysis caDest) {
		return new ActionAdapter("DLG_COMPUTATION_PARSE") {
			@Override
			protected boolean doAction() {
				try {
					ComputeManager.getEngine(caCompute.getEngineID()).parseResult(caCompute, _helper);
					return true;
				} catch (WrongResultsComputationException e) {
					// Parse errors go to the helper's messages and are reported by a false result.
					_helper.getMessages().addError(e.getMessage());
					return false;
				}
			}
		};
	}

	/** @return the action recording the computed case into the case of the bank */
	protected Action createActionSave(Document doc, ComputeManager computeManager, Component parent, CaseAnalysis caCompute, CaseAnalysis caDest) {
		return new ActionAdapter("DLG_COMPUTATION_SAVE") {
			@Override
			protected boolean doAction() {
				caCompute.setComputingDates(caCompute.getStartComputing(), new Date());
				try {
					// The save runs on the event thread and this action waits for it. _cmdSave is
					// set only after firstdo succeeds, so a failed save leaves the command without
					// effect.
					CvtEventQueue.invokeAndWait(() -> {
						CmdSaveCaseAnalysis save = new CmdSaveCaseAnalysis(doc, (Window) parent, caCompute, caDest);
						save.firstdo();
						_cmdSave = save;
					});
					return true;
				} catch (Exception e) {
					Loggeur.log(e);
					return false;
				}
			}
		};
	}

	protected ActionContainerSeriesWithResultDisplayer createActionContainer(String name) {
		return new ActionContainerSeriesWithResultDisplayer(name);
	}

	/** @return the hidden action marking the document modified */
	protected Action createActionNotify(Document doc, CaseAnalysis caCompute, CaseAnalysis caDest) {
		ActionAdapter notify = new ActionAdapter("DLG_COMPUTATION_NOTIFY") {
			@Override
			protected boolean doAction() {
				// Marking the document modified is queued on the event thread, not waited for.
				CvtEventQueue.invokeLater(() -> doc.setModified(true));
				return true;
			}
		};
		notify.setVisible(false);
		return notify;
	}

	/** Gives the errors of the actions to the messages shown at the end of the computation. */
	public class CmdComputeHolderError implements ComputeHolderError {
		@Override
		public void addException(Exception e) {
			// Needs a helper, so it works only after createActionCompute has made one.
			_helper.getMessages().addError(e.getMessage());
		}
	}
}
