package Wind.Ui.Forms;

import Cvt.Logical.Logical;

import javax.swing.JPanel;

/** The form of one Wind object. */
public abstract class WFormPanel extends JPanel {

	protected Logical _log;

	public Logical getLogical() {
		return _log;
	}
}
