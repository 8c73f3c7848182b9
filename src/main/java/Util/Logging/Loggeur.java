/*
 * Sends every message to the single java.util.logging logger named Cvt; the Level constants are
 * repeated so that callers need not import java.util.logging.
 */
package Util.Logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Central application log.
 */
public class Loggeur {

	public static final Level SEVERE = Level.SEVERE;
	public static final Level WARNING = Level.WARNING;
	public static final Level INFO = Level.INFO;
	public static final Level FINE = Level.FINE;
	public static final Level FINER = Level.FINER;
	public static final Level FINEST = Level.FINEST;

	private static final Logger __logger = Logger.getLogger("Cvt"); //$NON-NLS-1$

	private Loggeur() {
	}

	public static void log(Throwable t) {
		log(SEVERE, t);
	}

	public static void log(Level level, String message) {
		__logger.log(level, message);
	}

	public static void log(Level level, Throwable t) {
		// The throwable's message is the log text, and the throwable is attached for its stack
		// trace.
		__logger.log(level, t.getMessage(), t);
	}
}
