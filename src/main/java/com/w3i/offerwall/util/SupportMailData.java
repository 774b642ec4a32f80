package com.w3i.offerwall.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import com.w3i.common.Log;
import com.w3i.common.StringConstants;
import com.w3i.common.Version;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * A mail to the rewards support team, with what they need to find the user: app, user, session,
 * SDK version and device.
 */
public class SupportMailData {

	/**
	 * The support team's address; to be filled in.
	 */
	private static final String SUPPORT_ADDRESS = "support@offerwall.example";

	/**
	 * Opens the user's mail app on the prepared mail; nothing happens when there is none.
	 */
	public void sendEmail(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { SUPPORT_ADDRESS });
		intent.putExtra(Intent.EXTRA_SUBJECT, StringConstants.HELP_ALERT_TITLE);
		intent.putExtra(Intent.EXTRA_TEXT, getBody());
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("SupportMailData: No mail application found", e);
		}
	}

	private String getBody() {
		return StringConstants.HELP_ALERT_BODY + "\n\n"
				+ "App Id: " + PublisherSharedDataManager.getAppId() + "\n"
				+ "Publisher User Id: " + PublisherSharedDataManager.getPublisherUserId() + "\n"
				+ "App Name: " + PublisherSharedDataManager.getApplicationName() + "\n"
				+ "Package: " + PublisherSharedDataManager.getPackageName() + "\n"
				+ "Session Id: " + SessionManager.getSessionId() + "\n"
				+ "SDK Version: " + Version.PUBLISHER + "\n"
				+ "Device: " + Build.MODEL + "\n"
				+ "OS: Android " + Build.VERSION.RELEASE;
	}
}
