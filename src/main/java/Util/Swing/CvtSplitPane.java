package Util.Swing;

import javax.swing.JSplitPane;

/**
 * A split pane laid out continuously, whose divider can be thrown to either side in one click.
 */
public class CvtSplitPane extends JSplitPane {

	public CvtSplitPane(int orientation) {
		super(orientation, true);
		setOneTouchExpandable(true);
	}
}
