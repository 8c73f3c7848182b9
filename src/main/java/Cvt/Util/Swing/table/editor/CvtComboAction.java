package Cvt.Util.Swing.table.editor;

import Cvt.Res.ResCvt;

import java.awt.event.ActionListener;

/**
 * An entry of a combo box that runs an action when picked (shown with its text).
 */
public abstract class CvtComboAction implements ActionListener {

	private final String _text;

	public CvtComboAction(String resKey) {
		_text = ResCvt.getString(resKey);
	}

	@Override
	public String toString() {
		return _text;
	}
}
