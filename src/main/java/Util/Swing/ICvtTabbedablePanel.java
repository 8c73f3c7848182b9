package Util.Swing;

import javax.swing.Icon;

/**
 * A panel that can be one tab of a tabbed box.
 */
public interface ICvtTabbedablePanel {

	/**
	 * @return the resource key of the tab title
	 */
	String getKeyTitle();

	Icon getIcon();
}
