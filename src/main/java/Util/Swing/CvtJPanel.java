package Util.Swing;

import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel laid out with a GridBagLayout: children are added with a {@link GBC}.
 */
public class CvtJPanel extends JPanel {

	public CvtJPanel() {
		super(new GridBagLayout());
	}

	public CvtJPanel(LayoutManager layout) {
		super(layout);
	}
}
