package com.w3i.offerwall.util;

/**
 * Small helpers shared by the offerwall.
 */
public class Utilities {

	/**
	 * The current time as UTC epoch milliseconds in decimal, e.g. "12345"; callers wrap it as "/Date(12345)/".
	 */
	public static String getDateTimeUtcAsString() {
		// Epoch milliseconds are UTC whatever the device's time zone.
		return String.valueOf(System.currentTimeMillis());
	}
}
