package Computation;

import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdManualBatchLaunch;
import Computation.Case.CaseAnalysis;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsDialogPanel;
import Cvt.Option.OptionsTools;

import Util.Action.ActionAdapter;
import Util.Action.ActionControlable;
import Util.Action.ActionStoppable;
import Util.BoxDialog.BoxDialogEX;
import Util.Logging.Loggeur;

import com.total.grif.messages.GRIFMessages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Adapter of a computation engine: its cases, the commands editing and computing them, the run
 * of the engine (its input, the program, its results).
 */
public abstract class EngineManager {

	public abstract CaseAnalysis createEmptyCaseAnalysis(String type);

	public CmdCompute getCmdCompute(Document doc, CaseAnalysis ca) {
		return new CmdCompute(doc, ca);
	}

	/** @param ca null for the document options */
	public abstract CmdEditCAParams getModificationCommand(Document doc, CaseAnalysis ca);

	/**
	 * Edits, in the options dialog, the options of group <code>group</code> that <code>options</code>
	 * registers, for a case (for the document without case).
	 */
	public static class CmdEditOptions extends CmdEditCAParams {
		private final OptionManager _options;
		private final String _group;
		private final boolean _withCaseName;
		private OptionsDialogPanel _panel;

		/** @param withCaseName true to name the case in the title of the dialog */
		public CmdEditOptions(Document doc, CaseAnalysis ca, OptionManager options, String group, boolean withCaseName) {
			super(doc, ca);
			_options = options;
			_group = group;
			_withCaseName = withCaseName;
		}

		@Override
		protected String[] getOptionsKeys() {
			return _options.getItems(false).stream().map(i -> _group + "/" + i.getKey()).toArray(String[]::new); //$NON-NLS-1$
		}

		@Override
		protected BoxDialogEX getDlg() {
			_panel = new OptionsDialogPanel(_options, (OptionsTools) _srcOptions, false, "MENU_DATA_AND_COMPUTE_CONFIG_AND_START") { //$NON-NLS-1$
				@Override
				public String getTitle() {
					return super.getTitle() + (!_withCaseName || _ca == null ? "" : " - " + _ca.getName()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			};
			return new DefaultBoxDialogEx(_doc.getAppl() == null ? null : _doc.getAppl().getCurrentModal(), _panel);
		}

		@Override
		protected void toDlg(BoxDialogEX dlg) {
			// the panel shows the options when the dialog opens
		}

		@Override
		protected void fromDlg(BoxDialogEX dlg) {
			OptionsTools newOptions = ((OptionsTools) _srcOptions).cloneKey(getOptionsKeys());
			_panel.getChanges().forEach((item, value) -> newOptions.setProperty(_group, item.getKey(), value));
			_newOptions = newOptions;
		}
	}

	public void editBatch(Document doc, ResultBankDir batchDir) {
		computeBatch(doc, new CmdManualBatchLaunch(doc, batchDir, true));
	}

	public void computeBatch(Document doc, ResultBankDir batchDir) {
		computeBatch(doc, new CmdManualBatchLaunch(doc, batchDir, false));
	}

	private static void computeBatch(Document doc, CmdManualBatchLaunch cmd) {
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/** Writes the input of the engine in the folder of the helper. */
	public abstract void prepareComputation(CaseAnalysis ca, EngineComputeHelper helper, GRIFMessages err) throws ComputationException;

	protected abstract ActionStoppable createActionCompute(DataManager mng, CaseAnalysis ca, EngineComputeHelper helper) throws IOException;

	/** Reads the results of the engine into the case. */
	public abstract void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException;

	/**
	 * @return the run of an engine program in the folder of the helper: its lines "PROGRESS i n
	 *         text" give the progress, "ERROR text" the errors; it is sent "PAUSE" and "RESUME"
	 */
	protected ActionStoppable createProcessAction(String name, List<String> command, EngineComputeHelper helper) {
		return new ProcessAction(name, command, helper);
	}

	private static class ProcessAction extends ActionAdapter implements ActionControlable {

		private final List<String> _command;
		private final EngineComputeHelper _helper;
		private volatile Process _process;
		private volatile boolean _stopped, _suspended;

		ProcessAction(String name, List<String> command, EngineComputeHelper helper) {
			super(name);
			_command = command;
			_helper = helper;
		}

		@Override
		protected boolean doAction() {
			try {
				_process = new ProcessBuilder(_command).directory(_helper.getDir()).redirectErrorStream(true).start();
				if (_stopped) _process.destroy();
				BufferedReader in = new BufferedReader(new InputStreamReader(_process.getInputStream()));
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.split(" ", 4);
					if (f[0].equals("PROGRESS") && f.length == 4 && _displayer != null) {
						_displayer.setIndeterminate(false);
						_displayer.setMaximumProgress(Integer.parseInt(f[2]));
						_displayer.setCurrentProgress(Integer.parseInt(f[1]));
						_displayer.setDisplayString(f[3]);
					} else if (f[0].equals("ERROR")) _helper.getMessages().addError(line.substring(6));
					else Loggeur.log(Loggeur.FINE, line);
				}
				return _process.waitFor() == 0 && !_stopped;
			} catch (IOException | InterruptedException e) {
				_helper.getMessages().addError(e.getMessage());
				return false;
			}
		}

		private void send(String order) {
			try {
				_process.getOutputStream().write((order + "\n").getBytes());
				_process.getOutputStream().flush();
			} catch (IOException e) {
				Loggeur.log(Loggeur.FINE, e);
			}
		}

		@Override
		public void requestStop() {
			_stopped = true;
			if (_process != null) _process.destroy();
		}

		@Override
		public boolean isStopped() {
			return _stopped;
		}

		@Override
		public boolean isSuspendable() {
			return _process != null && !isFinished();
		}

		@Override
		public boolean isSuspended() {
			return _suspended;
		}

		@Override
		public void requestSuspend() {
			send("PAUSE");
			_suspended = true;
		}

		@Override
		public void requestResume() {
			send("RESUME");
			_suspended = false;
		}

		@Override
		public int getNbCPURequired() {
			return 1;
		}
	}
}
