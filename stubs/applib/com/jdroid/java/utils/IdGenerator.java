// Stand-in for jdroid-java 0.12.0's IdGenerator (served, but without getRandomIntId; this copy shadows it): sequential ids plus random int ids.
package com.jdroid.java.utils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

	private static final AtomicInteger ID = new AtomicInteger(10000);
	private static final Random RANDOM = new Random();

	/**
	 * The next id of a sequence.
	 */
	public static synchronized Long getLongId() {
		return (long)ID.incrementAndGet();
	}

	/**
	 * A random non-negative int.
	 */
	public static int getRandomIntId() {
		synchronized (RANDOM) {
			return RANDOM.nextInt(Integer.MAX_VALUE);
		}
	}
}
