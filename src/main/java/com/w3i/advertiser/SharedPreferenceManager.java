package com.w3i.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the advertiser's data that outlives the app run: the W3i device id given by the server.
 */
public class SharedPreferenceManager {

	/** Name used to identify this SharedPreference data. */
	public static final String sharedPrefsIdentifier = "com.w3i.advertiser";

	public static final String W3I_DEVICE_ID = "W3iDeviceId";

	/**
	 * Shared by every instance; null until initialize gets a context, and again after release.
	 */
	private static SharedPreferences sharedPreferences = null;

	/**
	 * Takes the context in AdvertiserSharedData when initialize has not run.
	 */
	public SharedPreferenceManager() {
		if (sharedPreferences == null) {
			// Stays null if AdvertiserSharedData has no context either. Every read then returns
			// null and every store does nothing.
			initialize(AdvertiserSharedData.getContext());
		}
	}

	public static void initialize(Context ctx) {
		if (ctx != null) {
			// A null context leaves any earlier preferences in place.
			sharedPreferences = ctx.getSharedPreferences(sharedPrefsIdentifier, Context.MODE_PRIVATE);
		}
	}

	public static void release() {
		sharedPreferences = null;
	}

	/**
	 * @return the stored W3i device id; null if none is stored or no context was given
	 */
	public String getW3iDeviceId() {
		return (sharedPreferences == null) ? null : sharedPreferences.getString(W3I_DEVICE_ID, null);
	}

	/**
	 * Stores the id and refreshes the shared Device record with it.
	 */
	public void storeW3iDeviceId(String w3iDeviceId) {
		if (sharedPreferences != null) {
			// commit() finishes the write before returning, so DeviceManager.updateW3iDeviceId
			// runs after the id is stored. Without preferences neither happens.
			sharedPreferences.edit().putString(W3I_DEVICE_ID, w3iDeviceId).commit();
			DeviceManager.updateW3iDeviceId();
		}
	}
}
