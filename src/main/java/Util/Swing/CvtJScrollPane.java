package Util.Swing;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane with the application's scrolling speed.
 */
public class CvtJScrollPane extends JScrollPane {

	public CvtJScrollPane(Component view) {
		super(view);
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
	}
}
