/*
 * Holds fixed debug switches and helpers that print a chosen range of stack-trace lines to
 * standard error.
 */
package Util;

import Util.Logging.Loggeur;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

public class Debug {
	public final static boolean Debug = false;
	public static boolean EnableGrifMonitoring = false;
	public final static boolean fastDebug = true;
	public final static boolean DebugView = false;
	public final static boolean DebugTEVersion = false;
	
	public static boolean isDebug() {
		return Debug;
	}
	

	/**
	 * Prints a header, logs a fresh Throwable to record the current stack, then ends the JVM with
	 * status 1.
	 */
	private static void fail() {
		System.err.println("Assertion failed:");

		// Use a Throwable to get the stack trace.
        Loggeur.log(new Throwable());
           
		System.exit(1);
	}

	/**
	 * After the header and this method's own frame are skipped, index 0 is the caller. For
	 * example, min 0 and max 1 print the caller and its caller.
	 */
	public static void printStackTrace(int min, int max) {
		StringWriter out = new StringWriter();
		new Throwable().printStackTrace(new PrintWriter(out));
		String trace = out.toString();
		StringTokenizer st = new StringTokenizer(trace, "\n");
		// skip the Throwable.toString() line and the frame of this method
		if (st.hasMoreTokens()) st.nextToken();
		if (st.hasMoreTokens()) st.nextToken();
		// then, only keep the lines from min to max
		for (int i=0; i<=max && st.hasMoreTokens(); i++) {
			String tok = st.nextToken();
			if (i>= min && i <= max)
				System.err.println(tok);
		}
	}
	/**
	 * Nothing is skipped here, so index 0 is the exception's own message line; a trailing "..." is
	 * always printed.
	 */
	public static void printStackTrace(Exception e, int min, int max) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		
		String trace = out.toString();
		StringTokenizer st = new StringTokenizer(trace, "\n");
		for (int i=0; i<=max && st.hasMoreTokens(); i++) {
			String tok = st.nextToken();
			if (i>= min && i <= max)
				System.err.println(tok);
		}
		System.err.println("...");
	}

}
