/*
 * Builds a dialog around a given colour chooser but does not show it; the caller shows it and
 * reacts through the optional OK and Cancel listeners. The colour present when the dialog is shown
 * is remembered, and Cancel restores it before hiding, so only OK keeps a colour picked in
 * between. Closing the window goes through the Cancel button.
 */
package Util.Swing;

import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Builds the colour chooser dialog: the chooser in the centre, OK and Cancel below. Cancel, or
 * closing the window, gives the chooser back the colour it had when shown.
 */
public class CvtColorChooser {

	private CvtColorChooser() {
	}

	public static JDialog createDialog(Component parent, String title, boolean modal, JColorChooser chooser, ActionListener okListener,
			ActionListener cancelListener) {
		JDialog dlg = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title,
				modal ? JDialog.DEFAULT_MODALITY_TYPE : JDialog.ModalityType.MODELESS);
		// A one-element array lets the listeners below change the remembered colour from inside
		// lambdas and the anonymous class.
		Color[] initial = { null };
		JButton ok = new JButton(ResCvt.getString("DLG_OK")); //$NON-NLS-1$
		JButton cancel = new JButton(ResCvt.getString("DLG_CANCEL")); //$NON-NLS-1$
		ok.addActionListener(e -> {
			dlg.setVisible(false);
			if (okListener != null) okListener.actionPerformed(e);
		});
		cancel.addActionListener(e -> {
			chooser.setColor(initial[0]);
			dlg.setVisible(false);
			if (cancelListener != null) cancelListener.actionPerformed(e);
		});
		// The system does not hide the window on close; windowClosing clicks Cancel instead, so
		// the colour is restored and the cancel listener runs.
		dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dlg.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel.doClick();
			}
		});
		dlg.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// The colour is taken again each time the dialog is shown, so a reused dialog
				// restores the colour of its latest opening.
				initial[0] = chooser.getColor();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.getContentPane().add(chooser, BorderLayout.CENTER);
		dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
		dlg.getRootPane().setDefaultButton(ok);
		dlg.pack();
		return dlg;
	}
}
