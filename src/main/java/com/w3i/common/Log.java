/*
 * Logging starts off. enableLogging switches all five writers at once, and while it is off each
 * call returns without writing, though callers have already built their message strings.
 */
package com.w3i.common;

/**
 * The SDK's log: android.util.Log under StringConstants.TAG, written only while logging is enabled.
 */
public final class Log {

	private static boolean logging = false;

	private Log() {
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static boolean isLogging() {
		return logging;
	}

	public static void d(String message) {
		if (logging) {
			android.util.Log.d(StringConstants.TAG, message);
		}
	}

	public static void i(String message) {
		if (logging) {
			android.util.Log.i(StringConstants.TAG, message);
		}
	}

	public static void w(String message) {
		if (logging) {
			android.util.Log.w(StringConstants.TAG, message);
		}
	}

	public static void e(String message) {
		if (logging) {
			android.util.Log.e(StringConstants.TAG, message);
		}
	}

	public static void e(String message, Throwable t) {
		if (logging) {
			// Passing the Throwable lets Android append its stack trace to the entry.
			android.util.Log.e(StringConstants.TAG, message, t);
		}
	}
}
