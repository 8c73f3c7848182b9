package Util;

import java.awt.EventQueue;

/**
 * Access to the Swing event thread.
 */
public class CvtEventQueue {

	private CvtEventQueue() {
	}

	public static boolean isDispatchThread() {
		return java.awt.EventQueue.isDispatchThread();
	}

	/**
	 * Runs <code>r</code> later on the event thread.
	 */
	public static void invokeLater(Runnable r) {
		EventQueue.invokeLater(r);
	}

	/**
	 * Runs <code>r</code> on the event thread and waits for its end (at once when called on it).
	 */
	public static void invokeAndWait(Runnable r) throws Exception {
		if (EventQueue.isDispatchThread()) r.run();
		else EventQueue.invokeAndWait(r);
	}
}
