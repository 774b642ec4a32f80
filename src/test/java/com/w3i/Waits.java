package com.w3i;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Lets the SDK's background work (AsyncTasks, threads, the stand-in server) run while a test waits on the main
 * thread, running what they post to it.
 */
public final class Waits {

	private Waits() {
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void until(String what, BooleanSupplier condition) {
		// The deadline uses the wall clock, not Robolectric's looper clock, so it is ten real
		// seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Posted work runs before each check, so a result that is posted back to the main
			// thread can satisfy the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which is the only way out of the loop apart from the condition
				// holding.
				fail("Timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps polling.
				Thread.currentThread().interrupt();
			}
		}
	}
}
