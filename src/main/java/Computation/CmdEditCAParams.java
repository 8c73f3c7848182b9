package Computation;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Option.OptionsTools;

import Util.Appl.Option.OptionsToolsInterface;
import Util.BoxDialog.BoxDialogEX;

/**
 * Base class for editing compute options (document compute params or case analysis params).
 */
public abstract class CmdEditCAParams extends Command {
	/**
	 * Source options.
	 */
	protected OptionsToolsInterface _srcOptions;

	/**
	 * The case analysis.
	 */
	protected CaseAnalysis _ca;

	/**
	 * Old options saved.
	 */
	protected OptionsToolsInterface _oldOptions;

	/**
	 * New options in dlg.
	 */
	protected OptionsToolsInterface _newOptions;

	/**
	 * Commands applied.
	 */
	protected CmdArray _cmds;

	/**
	 * Constructor.
	 *
	 * @param doc the document
	 */
	public CmdEditCAParams(Document doc) {
		this(doc, null);
	}

	/**
	 * @param doc the document
	 * @param ca  the case analysis
	 */
	public CmdEditCAParams(Document doc, CaseAnalysis ca) {
		super(doc);
		_ca = ca;
		// Without a case analysis the document options are edited; otherwise the case analysis
		// params are.
		_srcOptions = ca != null ? ca.getParams() : doc.getDocOptions();
	}

	/**
	 * @return array of keys used for options
	 */
	protected abstract String[] getOptionsKeys();

	/**
	 * @return the dialog to edit params
	 */
	protected abstract BoxDialogEX getDlg();

	/**
	 * Updates UI with options.
	 *
	 * @param dlg the dialog
	 */
	protected abstract void toDlg(BoxDialogEX dlg);

	/**
	 * Updates options with UI.
	 *
	 * @param dlg the dialog
	 */
	protected abstract void fromDlg(BoxDialogEX dlg);

	@Override
	public final void firstdo() {
		_cmds = new CmdArray(_doc);
		// Commands issued while the dialog is open are collected into _cmds, so undo and redo
		// replay them with this command.
		_doc.beginCmdShortCircuit(_cmds);

		// Old values are captured before the dialog can change anything.
		recupOldOptions();
		BoxDialogEX dlg = getDlg();
		toDlg(dlg);

		// On cancel the command is marked without effect and the collected commands are rolled
		// back.
		if (!dlg.DoModal()) {
			_doc.stopCmdShortCircuit();
			withoutEffect = true;
			_cmds.undo();
		} else {
			_doc.stopCmdShortCircuit();
			// fromDlg must fill _newOptions before it is copied into the source options.
			fromDlg(dlg);
			redoWithoutOtherCmds();
		}
	}

	/**
	 * Clones the old options for recuperation in order to be able to undo the command.
	 */
	protected void recupOldOptions() {
		// Only the keys from getOptionsKeys are saved for undo.
		_oldOptions = _srcOptions.cloneKey(getOptionsKeys());
	}

	/**
	 * Executes the actual modification of the base options (first do or redo).
	 */
	protected void redoWithoutOtherCmds() {
		_srcOptions.copy(_newOptions, false);
		// Only document options trigger doAfterOptionChanged; case analysis params do not.
		if (_ca == null) {
			_doc.doAfterOptionChanged((OptionsTools) _oldOptions, (OptionsTools) _newOptions);
		}
		_doc.setModified(true);
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	@Override
	public void undo() {
		// Reverse order of redo: options are restored first, then the collected commands are
		// undone.
		_srcOptions.copy(_oldOptions, false);
		if (_ca == null) {
			_doc.doAfterOptionChanged((OptionsTools) _newOptions, (OptionsTools) _oldOptions);
		}
		_cmds.undo();
		_doc.setModified(true);
	}

	@Override
	public void redo() {
		_cmds.redo();
		redoWithoutOtherCmds();
	}

}
