/*
 * Static wrappers around JOptionPane, so the application shows its message, confirm, option and
 * error boxes from one place. Most calls pass straight through. Throwables and error texts go
 * through showErrorDialog, which adds the error icon and the title read from the application's
 * resources.
 */
package Util.Swing;

import Cvt.Res.ResCvt;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The application's message, confirm, option and error boxes.
 */
public class CvtOptionPane {

	private CvtOptionPane() {
	}

	public static void showMessageDialog(Component parent, Object message) {
		JOptionPane.showMessageDialog(parent, message);
	}

	public static void showMessageDialog(Component parent, Throwable e) {
		// When the throwable has no localized message, its toString (at least the class name) is
		// shown instead, so the box never shows the text "null".
		showErrorDialog(parent, e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage());
	}

	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType);
	}

	public static int showOptionDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initial) {
		return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, options, initial);
	}

	public static void showErrorDialog(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, ResCvt.getString("DLG_MESSAGES_TITLE"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	}
}
