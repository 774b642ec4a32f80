package com.w3i.offerwall.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.w3i.common.Log;
import com.w3i.common.StringConstants;

/**
 * A mail to the rewards support team, with the help text as its body.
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
		// message/rfc822 limits the choice to apps that handle mail.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { SUPPORT_ADDRESS });
		intent.putExtra(Intent.EXTRA_SUBJECT, StringConstants.HELP_ALERT_TITLE);
		intent.putExtra(Intent.EXTRA_TEXT, StringConstants.HELP_ALERT_BODY);
		try {
			// With no app for the intent, startActivity throws ActivityNotFoundException; it is
			// caught, so the calling screen stays up.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("SupportMailData: No mail application found", e);
		}
	}
}
