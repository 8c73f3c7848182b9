/*
 * Shows the user that an update exists. The dialog lists the current version, the available
 * version, optional HTML release notes in the user's language, and a confirmation question. The
 * constructor picks the notes and the version text, and doCreate lays them out in one column
 * before handing the panel to classicInit.
 */
package Cvt.Box.Update;

import Cvt.Appl;
import Cvt.GRIFVersions;
import Cvt.Res.ResCvt;

import Util.BoxDialog.BoxDialogEX;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class GRIFUpdatesBox extends BoxDialogEX {

	private final String				_availableVersion;
	private final String				_updates;

	/**
	 * Constructeur de la boite de dialogue.
	 *
	 * @param appl
	 */
	public GRIFUpdatesBox(final Appl appl, final String lastDeployedUpdate, final Map<Integer, String> mapLggToUpdates) {
		super(appl.getFrame());
		// The notes are looked up by the application's language. A missing entry gives null and a
		// null map gives an empty string, and in either case doCreate omits the notes pane.
		_updates = (mapLggToUpdates == null) ? "" : mapLggToUpdates.get(Integer.valueOf(appl.getLanguage()));
		// With no deployed update, this falls back to the same version that the current-version
		// label shows.
		_availableVersion = (lastDeployedUpdate == null) ? GRIFVersions.DEFAULT_VERSION : lastDeployedUpdate;
		setLocationRelativeTo(appl.getFrame());
		setResizable(false);
		setTitle(ResCvt.getString("DLG_UPDATE_TITLE"));
		// Caps the dialog at 500 by 600 pixels, which bounds how tall long release notes can make
		// it.
		setMaximumSize(new Dimension(500, 600));
	}

	/* (non-Javadoc)
	 * @see Util.BoxDialog.BoxDialogEX#doCreate()
	 */
	@Override
	protected void doCreate() {
		// fabrique le panel correspondant
		final JPanel panel = new CvtJPanel();

		final JLabel newUpdateLbl = new JLabel(ResCvt.getString("DLG_UPDATE_NEW_UPDATE_AVAILABLE"));
		final Font oldFont = newUpdateLbl.getFont();
		// Same font family, bold and two points larger, so a 12-point label becomes 14.
		newUpdateLbl.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize() + 2));

		final JLabel currentVersionLbl = new JLabel(ResCvt.msgFormat("DLG_UPDATE_CURRENT_VERSION_MF", GRIFVersions.DEFAULT_VERSION));
		final JLabel availableVersionLbl = new JLabel(ResCvt.msgFormat("DLG_UPDATE_AVAILABLE_VERSION_MF", _availableVersion));
		JScrollPane pane = null;
		// Blank or missing notes produce no pane, and the confirmation label then moves up into
		// its row.
		if (_updates != null && !_updates.trim().isEmpty()) {
			final JTextPane area = new JTextPane();
			area.setContentType("text/html");
			area.setText(_updates);
			area.setBackground(getBackground());
			// Caret position 0 keeps the notes scrolled to their start rather than their end.
			area.setCaretPosition(0);
			area.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));

			// Makes the HTML use the component's font and colors wherever the markup does not set
			// its own.
			area.putClientProperty(javax.swing.JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
			pane = new JScrollPane(area);
			pane.setBorder(null);
			pane.getHorizontalScrollBar().setBackground(getBackground());
			pane.getVerticalScrollBar().setBackground(getBackground());
		}
		final JLabel confirmLbl = new JLabel(ResCvt.getString("DLG_UPDATE_ASK_FOR_UPDATE"));

		// Each add takes the next row, giving rows 0 to 3 without notes and 0 to 4 with them. Only
		// the notes pane has vertical weight, so it alone absorbs extra height.
		int y = 0;
		panel.add(newUpdateLbl, new GBC(0, y++).setWeight(100.0, 0.0).setAnchor(GridBagConstraints.WEST).setInsets(5).setFill(GridBagConstraints.HORIZONTAL));
		panel.add(currentVersionLbl, new GBC(0, y++).setWeight(100.0, 0.0).setAnchor(GridBagConstraints.WEST).setInsets(5).setFill(GridBagConstraints.HORIZONTAL));
		panel.add(availableVersionLbl, new GBC(0, y++).setWeight(100.0, 0.0).setAnchor(GridBagConstraints.WEST).setInsets(5).setFill(GridBagConstraints.HORIZONTAL));
		if (pane != null) {
			panel.add(pane, new GBC(0, y++).setWeight(100.0, 100.0).setAnchor(GridBagConstraints.CENTER).setInsets(5).setFill(GridBagConstraints.BOTH));
		}
		panel.add(confirmLbl, new GBC(0, y++).setWeight(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(5).setFill(GridBagConstraints.NONE));
		// intialise la boite de dialogue
		classicInit(panel);
		// pack must follow classicInit so the size accounts for the finished content.
		pack();
	}

	/* (non-Javadoc)
	 * @see Util.BoxDialog.BoxDialogEX#getJavaHelpID()
	 */
	@Override
	public String getJavaHelpID() {
		return "Updates";
	}
}
