package Wind.Ui;

import Cvt.Appl;
import Cvt.Res.ResCvt;

import Util.Swing.CvtOptionPane;

import Wind.Ui.Forms.WFormPanel;

/** Shows the forms of the Wind objects; one form at a time is edited. */
public class WFormDisplayer {

	private static final WFormDisplayer INSTANCE = new WFormDisplayer();

	/** the form being edited, null when none */
	private WFormPanel _editedForm;

	public static WFormDisplayer getInstance() {
		return INSTANCE;
	}

	public WFormPanel getEditedForm() {
		return _editedForm;
	}

	public void setEditedForm(WFormPanel form) {
		_editedForm = form;
	}

	/**
	 * @param notify true to tell the user that a form is being edited
	 * @return true while a form is being edited
	 */
	public boolean isEditing(boolean notify) {
		if (_editedForm == null) return false;
		if (notify) CvtOptionPane.showErrorDialog(Appl.getAppl() == null ? null : Appl.getAppl().getFrame(), ResCvt.getString("ERR_WIND_FORM_EDITING")); //$NON-NLS-1$
		return true;
	}
}
