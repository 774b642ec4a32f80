package com.w3i.advertiser;

import android.app.Activity;

import com.w3i.common.Log;

/**
 * The main entry point for the Advertiser client SDK.  A new instance can be created using the following syntax:
 * 
 * W3iConnect w3iConnect = new W3iConnect(Activity);
 * 
 */
public class W3iConnect {

	private enum OperationType {
		APP_WAS_RUN, ACTION_TAKEN, APP_WAS_RUN_V2
	}

	/**
	 * The flag turns debug logging on or off for the whole SDK.
	 */
	public W3iConnect(Activity activity, boolean enableLogging) {
		this(activity, enableLogging, null);
	}

	public W3iConnect(Activity activity, boolean enableLogging, W3iAdvertiser listener) {
	   	// A null activity is only logged here; activity.getApplicationContext() below still calls a method on it.
	   	if (activity == null) {
	   		Log.d("Context cannot be null in the W3iConnect constructor.");
	   	}
		// Preferences and the shared context must be set up before any request, because requests
		// read the context from AdvertiserSharedData.
		SharedPreferenceManager.initialize(activity);
		AdvertiserSharedData.setContext(activity.getApplicationContext());
		AdvertiserSharedData.setListener(listener);

		enableLogging(enableLogging);
	}

	public W3iConnect(Activity activity) {
		this(activity, Log.isLogging());
	}

	private AdvertiserRequestManager createAdvertiser() {
		return new AdvertiserRequestManager();
	}

	/**
	 * Register an instance of type W3iAdvertiser.
	 * 
	 * @param listener
	 *     Instance that implements the W3iAdvertiser interface.
	 *     
	 * @return this W3iConnect instance.
	 */
	public W3iConnect setW3iAdvertiser(W3iAdvertiser listener) {
		AdvertiserSharedData.setListener(listener);
		return this;
	}

	/**
	 * Sends the appWasRun, actionTaken or appWasRunV2 request for the given id
	 * when a network connection is available and the id is not negative.
	 */
	private void launchServerOperation(int id, OperationType option) {
		String initialMsg = "";
		try {
			if (NetworkConnectionManager.getInstance(AdvertiserSharedData.getContext()).isConnected()) {
				// Zero passes this check; only negative ids are refused.
				if (id >= 0) {
					switch (option) {
					case APP_WAS_RUN:
						initialMsg = "Application ID: ";
						createAdvertiser().appWasRun(id);
						Log.i(initialMsg + id);
						break;
					case ACTION_TAKEN:
						initialMsg = "Action ID: ";
						createAdvertiser().actionTaken(id);
						Log.i(initialMsg + id);
						break;
					case APP_WAS_RUN_V2:
						initialMsg = "Application ID: ";
						createAdvertiser().appWasRunV2(id);
						Log.i(initialMsg + id);
						break;
					}
				} else {
					Log.e("Invalid ApplicationId or ActionId: id must be a positive value. " + id);
				}
			} else {
				Log.i("Internet Connection Status: No Internet Connection.");
			}
		} catch (Exception e) {
			Log.e("Unexpected exception in module appWasRun: " + e);
		}
	}

	/**
	 * Reports an app session for the given application id.
	 * 
	 * @param appId
	 *            Unique applicationId ID issued to developers.
	 */
	public void appWasRun(int appId) {
		Log.d("AppWasRun clicked");

		try {
			launchServerOperation(appId, OperationType.APP_WAS_RUN_V2);
		} catch (Exception e) {
			Log.e("There was an unexpected error in the AppWasRun operation and was intercepted at the top level.");
		}
	}

	/**
	 * Reports an end-user action for the given action id.
	 * 
	 * @param actionId
	 *            Unique action id supplied to the developers
	 */
	public void actionTaken(int actionId) {
		try {
			launchServerOperation(actionId, OperationType.ACTION_TAKEN);
		} catch (Exception e) {
			Log.e("There was an unexpected error in the ActionTaken operation and was intercepted at the top level.");
		}
	}

	/**
	 * Turns the debug log on or off.
	 * 
	 * @param isEnable true to enable logging, false to disable it
	 */
	public W3iConnect enableLogging(boolean isEnable) {
		Log.enableLogging(isEnable);
		return this;
	}

}
