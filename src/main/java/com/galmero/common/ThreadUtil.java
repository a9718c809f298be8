/*
 * Sleeps the calling thread with SystemClock.sleep, which keeps sleeping through interrupts.
 */
package com.galmero.common;

import android.os.SystemClock;

public final class ThreadUtil {
	public static void sleep(int milliseconds) {
		SystemClock.sleep(milliseconds);
	}
}
