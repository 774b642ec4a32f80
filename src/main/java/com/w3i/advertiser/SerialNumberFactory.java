package com.w3i.advertiser;

import android.os.Build;

/**
 * Reads the hardware serial number the way the running API level allows.
 */
public class SerialNumberFactory {

	/**
	 * From API level 26 the serial needs Build.getSerial(), which throws without the phone-state
	 * permission. Returns null when the system reports it as unknown.
	 */
	public static String getSerialNumber() {
		String serial;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// May throw SecurityException. It is not caught here, so the caller must handle it.
			serial = Build.getSerial();
		} else {
			serial = Build.SERIAL;
		}
		// Constant-first equals also copes with a null serial, which is returned as it is.
		return Build.UNKNOWN.equals(serial) ? null : serial;
	}
}
