package com.w3i.advertiser;

import android.app.Activity;

/**
 * Static entry point for the advertiser calls, over one W3iConnect. initialize must run first.
 */
public class AdvertiserManager {

	private static W3iConnect connectInstance = null;

	/**
	 * Each call replaces the previous W3iConnect.
	 */
	public static void initialize(Activity activity, boolean enableLogging, W3iAdvertiser listener) {
		connectInstance = new W3iConnect(activity, enableLogging, listener);
	}

	/**
	 * Throws NullPointerException if initialize has not run yet.
	 */
	public static void appWasRun(int appId) {
		connectInstance.appWasRun(appId);
	}

	public static void actionTaken(int actionId) {
		connectInstance.actionTaken(actionId);
	}
}
