package Util;

import java.util.Locale;

/**
 * Facts about the running desktop.
 */
public class CvtDesktop {

	private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT); //$NON-NLS-1$ //$NON-NLS-2$

	private CvtDesktop() {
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
