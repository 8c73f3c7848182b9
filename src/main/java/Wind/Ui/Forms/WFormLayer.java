package Wind.Ui.Forms;

import Cvt.Cmd.CmdArray;
import Cvt.Res.ResCvt;

import Wind.Ui.WFormDisplayer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The layer of the form pane that holds the form shown: its title, the form, OK and Cancel. It
 * keeps the changes made in the form.
 */
public class WFormLayer extends JPanel {

	private final WFormPanel _panel;
	private final CmdArray _cmds;
	private boolean _validated;

	public WFormLayer(WFormPanel panel) {
		super(new BorderLayout());
		_panel = panel;
		_cmds = new CmdArray(panel.getLogical().getDoc());
		add(new JLabel(ResCvt.getString(panel.getTitleKey()) + " : " + panel.getLogical()), BorderLayout.NORTH); //$NON-NLS-1$
		add(new JScrollPane(panel), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(ResCvt.getString("DLG_OK")); //$NON-NLS-1$
		ok.addActionListener(e -> WFormDisplayer.getInstance().close(this, true));
		JButton cancel = new JButton(ResCvt.getString("DLG_CANCEL")); //$NON-NLS-1$
		cancel.addActionListener(e -> WFormDisplayer.getInstance().close(this, false));
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
	}

	public WFormPanel getPanel() {
		return _panel;
	}

	/** @return the changes made in the form, done */
	public CmdArray getCmds() {
		return _cmds;
	}

	/** @return true once closed by OK */
	public boolean isValidated() {
		return _validated;
	}

	public void setValidated(boolean validated) {
		_validated = validated;
	}
}
