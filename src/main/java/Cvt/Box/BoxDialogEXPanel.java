package Cvt.Box;

import Util.Exception.DialogException;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Content panel of a {@link DefaultBoxDialogEx}: <code>doCreate</code> builds the controls once,
 * <code>copyToCtrl</code> fills them, <code>copyFromCtrl</code> checks and writes them back.
 */
public abstract class BoxDialogEXPanel extends JPanel {

	public BoxDialogEXPanel() {
		super(new GridBagLayout());
	}

	public abstract void doCreate();

	public void copyToCtrl() {
	}

	/**
	 * @throws DialogException to keep the dialog open with its message
	 */
	public void copyFromCtrl() throws DialogException {
	}

	/**
	 * @return the title of the dialog, null to keep the one it has
	 */
	public String getTitle() {
		return null;
	}

	/**
	 * Called when the dialog closes.
	 */
	public void onClosing() {
	}

	/**
	 * Rebuilds the texts after a change of language.
	 */
	public void refreshUI() {
	}
}
