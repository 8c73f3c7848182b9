package Util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stamps of the walks through a model: each call gives a new one.
 */
public class UniqFlag {

	private static final AtomicLong __last = new AtomicLong();

	private UniqFlag() {
	}

	public static long get() {
		return __last.incrementAndGet();
	}
}
