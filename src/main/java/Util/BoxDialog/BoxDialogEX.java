package Util.BoxDialog;

import Cvt.Res.ResCvt;

import Util.Exception.DialogException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of the modal OK/Cancel dialogs: the content is built once by {@link #doCreate()}, filled
 * by {@link #copyToCtrl()} each time it is shown, and read back by {@link #copyFromCtrl()} on OK.
 */
public abstract class BoxDialogEX extends JDialog {

	private boolean _created;
	private boolean _ok;

	public BoxDialogEX(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
	}

	/**
	 * Builds the content, usually ending with {@link #classicInit(JPanel)}.
	 */
	protected abstract void doCreate();

	/**
	 * Fills the controls from the model.
	 */
	protected void copyToCtrl() {
	}

	/**
	 * Checks the controls and writes them back to the model.
	 *
	 * @throws DialogException to keep the dialog open with its message
	 */
	protected void copyFromCtrl() throws DialogException {
	}

	/**
	 * @return the help topic of the dialog
	 */
	public String getJavaHelpID() {
		return null;
	}

	/**
	 * Installs the content above the OK and Cancel buttons.
	 */
	protected void classicInit(JPanel content) {
		JButton ok = new JButton(ResCvt.getString("DLG_OK")); //$NON-NLS-1$
		JButton cancel = new JButton(ResCvt.getString("DLG_CANCEL")); //$NON-NLS-1$
		ok.addActionListener(e -> onOk());
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	/**
	 * Checks and closes the dialog, unless the controls are refused.
	 */
	protected void onOk() {
		try {
			copyFromCtrl();
		} catch (DialogException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			if (e.getSource() != null) e.getSource().requestFocusInWindow();
			return;
		}
		_ok = true;
		setVisible(false);
	}

	/**
	 * Shows the dialog modally.
	 *
	 * @return true when the user confirmed with OK
	 */
	public boolean DoModal() {
		if (!_created) {
			doCreate();
			_created = true;
		}
		copyToCtrl();
		_ok = false;
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return _ok;
	}
}
