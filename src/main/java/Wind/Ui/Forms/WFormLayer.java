package Wind.Ui.Forms;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The layer of the form pane that holds the form shown. */
public class WFormLayer extends JPanel {

	private final WFormPanel _panel;

	public WFormLayer(WFormPanel panel) {
		super(new BorderLayout());
		_panel = panel;
		add(panel, BorderLayout.CENTER);
	}

	public WFormPanel getPanel() {
		return _panel;
	}
}
