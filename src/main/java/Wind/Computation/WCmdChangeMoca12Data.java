package Wind.Computation;

import Computation.Case.CaseAnalysis;
import Computation.CmdEditCAParams;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Document;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsDialogPanel;
import Cvt.Option.OptionsTools;

import Moca.MocaOptions;

import Util.BoxDialog.BoxDialogEX;

/** Edits the Moca computation options of a case of a Wind project (of the project without case). */
public class WCmdChangeMoca12Data extends CmdEditCAParams {

	private static final OptionManager OPTIONS = new OptionManager();

	static {
		MocaOptions.addComputationOptions(OPTIONS, null);
	}

	private OptionsDialogPanel _panel;

	public WCmdChangeMoca12Data(Document doc, CaseAnalysis ca) {
		super(doc, ca);
	}

	@Override
	protected String[] getOptionsKeys() {
		return OPTIONS.getItems(false).stream().map(i -> i.getSection() + "/" + i.getKey()).toArray(String[]::new); //$NON-NLS-1$
	}

	@Override
	protected BoxDialogEX getDlg() {
		_panel = new OptionsDialogPanel(OPTIONS, (OptionsTools) _srcOptions, false, "MENU_DATA_AND_COMPUTE_CONFIG_AND_START"); //$NON-NLS-1$
		return new DefaultBoxDialogEx(_doc.getAppl() == null ? null : _doc.getAppl().getCurrentModal(), _panel);
	}

	@Override
	protected void toDlg(BoxDialogEX dlg) {
		// the panel shows the options when the dialog opens
	}

	@Override
	protected void fromDlg(BoxDialogEX dlg) {
		OptionsTools options = ((OptionsTools) _srcOptions).cloneKey(getOptionsKeys());
		_panel.getChanges().forEach((item, value) -> options.setProperty(item.getSection(), item.getKey(), value));
		_newOptions = options;
	}
}
