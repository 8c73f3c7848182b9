package Cvt.Logging;

import Cvt.Res.ResCvt;

import com.total.grif.messages.GRIFMessages;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a list of messages in a dialog.
 */
public class GRIFMessagesBox {

	private GRIFMessagesBox() {
	}

	/**
	 * Warnings are confirmed by OK, refused by Cancel (or without a screen).
	 * @return the code of the button the user chose (JOptionPane.OK_OPTION)
	 */
	public static int showMessages(Component parent, GRIFMessages msgs) {
		if (msgs.isEmpty()) return JOptionPane.OK_OPTION;
		boolean ask = msgs.getList().stream().anyMatch(m -> m.getLevel() == Level.WARNING);
		if (ask && GraphicsEnvironment.isHeadless()) return JOptionPane.CANCEL_OPTION;
		JTextArea text = new JTextArea(msgs.getMessages(), Math.min(15, msgs.getList().size() + 1), 50);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		int type = msgs.containsErrors() ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		if (ask) return JOptionPane.showConfirmDialog(parent, new JScrollPane(text), ResCvt.getString("DLG_MESSAGES_TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		JOptionPane.showMessageDialog(parent, new JScrollPane(text), ResCvt.getString("DLG_MESSAGES_TITLE"), type); //$NON-NLS-1$
		return JOptionPane.OK_OPTION;
	}
}
