package Util.Appl;

import java.awt.Component;

/**
 * The running application as seen by general code.
 */
public interface Application {

	/**
	 * @return the main window
	 */
	Component getFrame();
}
