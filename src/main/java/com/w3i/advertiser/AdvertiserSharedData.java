package com.w3i.advertiser;

import android.content.Context;

/**
 * Holds the application context and the W3iAdvertiser listener that the advertiser requests use.
 */
public class AdvertiserSharedData {

	/**
	 * Holds only the application context, so this static field does not keep an Activity alive.
	 */
	private static Context context = null;
	private static W3iAdvertiser listener = null;

	public static Context getContext() {
		return context;
	}

	/**
	 * Keeps the application context of the one given; null clears it.
	 */
	public static void setContext(Context ctx) {
		context = (ctx == null) ? null : ctx.getApplicationContext();
	}

	public static W3iAdvertiser getListener() {
		return listener;
	}

	public static void setListener(W3iAdvertiser listener) {
		AdvertiserSharedData.listener = listener;
	}

	/**
	 * Initialized only means a context is set. The listener may still be null.
	 */
	public static boolean isInitialized() {
		return context != null;
	}
}
