package Util.Event;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse-event tests that hold on every platform.
 */
public class CvtEvent {

	private CvtEvent() {
	}

	public static boolean isRightClic(MouseEvent e) {
		return SwingUtilities.isRightMouseButton(e);
	}

	/**
	 * @return true when the event opens a popup menu (on press or release, depending on the platform)
	 */
	public static boolean isPopupTrigger(MouseEvent e) {
		return e.isPopupTrigger();
	}
}
