package Util;

import java.util.Locale;

/**
 * Facts about the running desktop.
 */
public class CvtDesktop {

	private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT); //$NON-NLS-1$ //$NON-NLS-2$

	private static boolean __tuMode;
	private static boolean __consoleMode;

	private CvtDesktop() {
	}

	/** @return true in unit-test mode: the native libraries are left alone */
	public static boolean isTUMode() {
		return __tuMode;
	}

	public static void setTUMode(boolean tu) {
		__tuMode = tu;
	}

	/** @return true without windows to update (asked for, or no display) */
	public static boolean isConsoleMode() {
		return __consoleMode || java.awt.GraphicsEnvironment.isHeadless();
	}

	public static void setConsoleMode(boolean console) {
		__consoleMode = console;
	}

	public static boolean isWindows() {
		return OS.startsWith("windows"); //$NON-NLS-1$
	}

	public static boolean isLinux() {
		return OS.startsWith("linux"); //$NON-NLS-1$
	}

	public static boolean isMacos() {
		return OS.startsWith("mac"); //$NON-NLS-1$
	}

	/**
	 * @return the name of the user logged in, null when unknown
	 */
	public static String getUserName() {
		return System.getProperty("user.name"); //$NON-NLS-1$
	}
}
