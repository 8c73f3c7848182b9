/*
 * Edits one entry of the modification history: the setters load the values, copyToCtrl puts them
 * into the fields, and copyFromCtrl reads them back, checking the date first. The getters then
 * give the edited values. The date is held as milliseconds and shown in a short-date, medium-time
 * format of the default locale.
 */
package Cvt.Box.DocInfo;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Form of one entry of the modification history: user, date and time, description, version of
 * the document given by the user and version of the software.
 */
@SuppressWarnings("serial")
public class ModificationPanel extends BoxDialogEXPanel {

	/**
	 * Medium time shows seconds but no milliseconds, so formatting a date and parsing it back
	 * loses its milliseconds.
	 */
	private final DateFormat _dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
	private String _userName = ""; //$NON-NLS-1$
	private long _date;
	private String _desc = ""; //$NON-NLS-1$
	private String _versionUser = ""; //$NON-NLS-1$
	private String _versionSoftware = ""; //$NON-NLS-1$
	private final JTextField _userField = new JTextField(25);
	private final JTextField _dateField = new JTextField(25);
	private final JTextArea _descArea = new JTextArea(6, 25);
	private final JTextField _versionUserField = new JTextField(25);
	private final JTextField _versionSoftwareField = new JTextField(25);

	@Override
	public void doCreate() {
		_descArea.setLineWrap(true);
		_descArea.setWrapStyleWord(true);
		addRow(0, "DLG_MODIFICATION_USER", _userField); //$NON-NLS-1$
		addRow(1, "DLG_MODIFICATION_DATE", _dateField); //$NON-NLS-1$
		addRow(2, "DLG_MODIFICATION_DESC", new JScrollPane(_descArea)); //$NON-NLS-1$
		addRow(3, "DLG_MODIFICATION_VERSION_USER", _versionUserField); //$NON-NLS-1$
		addRow(4, "DLG_MODIFICATION_VERSION_SOFTWARE", _versionSoftwareField); //$NON-NLS-1$
	}

	private void addRow(int y, String labelKey, JComponent field) {
		add(new JLabel(ResCvt.getString(labelKey)), new GBC(0, y).setAnchor(GBC.NORTHWEST).setInsets(4));
		// Every field fills its cell, but only the description row (y 2) gets vertical weight, so
		// it alone grows when the dialog is taller.
		add(field, new GBC(1, y).setFill(GBC.BOTH).setWeight(100.0, y == 2 ? 100.0 : 0.0).setInsets(4));
	}

	@Override
	public void copyToCtrl() {
		_userField.setText(_userName);
		_dateField.setText(_dateFormat.format(new Date(_date)));
		_descArea.setText(_desc);
		_versionUserField.setText(_versionUser);
		_versionSoftwareField.setText(_versionSoftware);
	}

	/**
	 * A date left as shown keeps its milliseconds; an edited one is read in the format shown.
	 */
	@Override
	public void copyFromCtrl() throws DialogException {
		String date = _dateField.getText().trim();
		// Comparing with the text the held date would show detects an untouched field: a date of
		// 10:15:30.250 left unchanged keeps its 250 ms, whereas parsing it would set them to zero.
		if (!date.equals(_dateFormat.format(new Date(_date)))) {
			try {
				_date = _dateFormat.parse(date).getTime();
			} catch (ParseException e) {
				// The message gives the typed text and the held date in the expected format.
				// Because this throws before the other fields are read, none of the panel's values
				// change.
				throw new DialogException(ResCvt.msgFormat("ERR_DATE_MF", date, _dateFormat.format(new Date(_date))), _dateField); //$NON-NLS-1$
			}
		}
		_userName = _userField.getText();
		_desc = _descArea.getText();
		_versionUser = _versionUserField.getText();
		_versionSoftware = _versionSoftwareField.getText();
	}

	public String getUserName() {
		return _userName;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	public long getDate() {
		return _date;
	}

	public void setDate(long date) {
		_date = date;
	}

	public String getDesc() {
		return _desc;
	}

	public void setDesc(String desc) {
		_desc = desc;
	}

	public String getVersionUser() {
		return _versionUser;
	}

	public void setVersionUser(String versionUser) {
		_versionUser = versionUser;
	}

	public String getVersionSoftware() {
		return _versionSoftware;
	}

	public void setVersionSoftware(String versionSoftware) {
		_versionSoftware = versionSoftware;
	}
}
