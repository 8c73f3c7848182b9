/*
 * Stand-in for the binding of the native Moca simulator library (MoKSimulator): no native library
 * is loaded here, so releasing it only tells the log.
 */
package com.total.moca;

import Util.Logging.Loggeur;

public class MoKSimulator {

	private MoKSimulator() {
	}

	/** Releases the native library, at the end of the application. */
	public static void freeLibrary() {
		Loggeur.log(Loggeur.FINE, "MoKSimulator: library released"); //$NON-NLS-1$
	}
}
