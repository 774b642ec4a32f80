/*
 * Builds and shows the SDK's dialogs, each public method returning the dialog or null. Every
 * method except showRateUpgradeDialog first checks canShow, and each logs and swallows its own
 * exceptions. Both featured offer entry points run through one private method; its click handler,
 * shared by the button and the icon, stamps the selected currency on the offer, then opens the
 * description screen or saves the click by the regular or MAAP call, and finally dismisses the
 * dialog.
 */
package com.w3i.offerwall.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.w3i.common.Log;
import com.w3i.common.Message;
import com.w3i.common.StringConstants;
import com.w3i.common.Violation;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPManager;

import java.util.List;

/**
 * Builds and shows the SDK's dialogs. The single instance is kept in ManagementService. Every method
 * catches its own errors, and nothing is shown on a context that is not a running Activity.
 */
public class DialogManager {

	/**
	 * Instances come only through getInstance.
	 */
	private DialogManager() {
	}

	/**
	 * Synchronized so two callers cannot each create and store an instance; the instance lives in
	 * ManagementService, so whatever manager that holds is the one returned.
	 */
	public static synchronized DialogManager getInstance() {
		DialogManager retVal = ManagementService.getInstance().getDialogManager();
		if (retVal == null) {
			retVal = new DialogManager();
			ManagementService.getInstance().setDialogManager(retVal);
		}
		return retVal;
	}

	/**
	 * A dialog needs an Activity's window, and one that is finishing is skipped too.
	 */
	private static boolean canShow(Context context) {
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	public ProgressDialog showProgressDialog(Context context) {
		try {
			if (canShow(context)) {
				// No title, an indeterminate spinner, and cancelable by back.
				return ProgressDialog.show(context, null, "Loading...", true, true);
			}
		} catch (Exception e) {
			Log.e("DialogManager: Exception caught in showProgressDialog()", e);
		}
		return null;
	}

	public Dialog showNoNetrowkConnectivityDialog(Context context) {
		try {
			if (canShow(context)) {
				// A null listener on the button means a click only dismisses the dialog.
				return new AlertDialog.Builder(context).setTitle("No Internet Connection")
						.setMessage("Please check your network connection and try again.")
						.setPositiveButton(StringConstants.MESSAGE_DIALOG_BUTTON_TEXT, null).show();
			}
		} catch (Exception e) {
			Log.e("DialogManager: Exception caught in showNoNetrowkConnectivityDialog()", e);
		}
		return null;
	}

	/**
	 * Lists the server's messages and violations; shows nothing when there are none.
	 */
	public Dialog showMessagesDialog(Context context, List<Message> messages, List<Violation> violations) {
		try {
			StringBuilder text = new StringBuilder();
			// The title comes from the first message; with only violations it stays null and the
			// dialog has no title.
			String title = null;
			if (messages != null) {
				for (Message message : messages) {
					if (title == null) {
						title = message.getDisplayName();
					}
					// Every line ends in a newline; the trim below drops the last one, so messages
					// "A" and "B" give "A\nB".
					text.append(message.getDisplayText()).append('\n');
				}
			}
			if (violations != null) {
				for (Violation violation : violations) {
					text.append(violation.getMessage()).append('\n');
				}
			}
			// With no text, null is returned before the context is checked.
			if (text.length() > 0 && canShow(context)) {
				return new AlertDialog.Builder(context).setTitle(title).setMessage(text.toString().trim())
						.setPositiveButton(StringConstants.MESSAGE_DIALOG_BUTTON_TEXT, null).show();
			}
		} catch (Exception e) {
			Log.e("DialogManager: Exception caught in showMessagesDialog()", e);
		}
		return null;
	}

	/**
	 * Builds the rate/upgrade dialog; the caller shows it and sets its listeners.
	 */
	public Dialog showRateUpgradeDialog(Activity context, String title, String message, String buttonText, Drawable icon) {
		try {
			// Built without the canShow check, so the caller has to check its Activity before
			// showing.
			MessageDialog dialog = new MessageDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setButtonText(buttonText);
			// A null icon leaves the title without one.
			dialog.setIcon(icon);
			return dialog;
		} catch (Exception e) {
			Log.e("DialogManager: Exception caught in showRateUpgradeDialog()", e);
		}
		return null;
	}

	public Dialog showFeaturedOfferDialog(Context context, GetFeaturedOfferResponseData data) {
		return showFeaturedOfferDialog(context, data.getOfferFull(), false);
	}

	/**
	 * The non-rewarded featured offer: its click goes through MAAPManager's offer.
	 */
	public Dialog showMAAPFeaturedOfferDialog(Context context, MAAPFeaturedOfferResponseData data) {
		// Stored before the null check, so MAAPManager holds the offer even when no dialog is
		// shown.
		MAAPManager.setFeaturedOffer(data.getOfferFull());
		return showFeaturedOfferDialog(context, data.getOfferFull(), true);
	}

	private Dialog showFeaturedOfferDialog(final Context context, final OfferFull offer, final boolean maap) {
		try {
			if (offer == null || !canShow(context)) {
				return null;
			}
			final FeaturedOfferDialog dialog = new FeaturedOfferDialog(context);
			dialog.setTitle(StringConstants.FEATURED_OFFER_TITLE);
			dialog.setOffer(offer);
			dialog.setButtonText(StringConstants.FEATURED_OFFER_POSITIVE_BUTTON);
			View.OnClickListener onClick = new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The currency is read at click time, so a choice made while the dialog
						// was open counts.
						offer.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
						// An offer with a full conversion message opens its description screen
						// instead of saving the click at once.
						if (offer.hasFullConvertionActionMessage()) {
							new ActivityManager().startOfferDescriptionActivity(context, offer);
						} else if (maap) {
							ServerRequestManager.getInstance().maapSaveOfferClick(context, offer);
						} else {
							ServerRequestManager.getInstance().saveOfferClick(context, offer);
						}
					} catch (Exception e) {
						Log.e("DialogManager: Exception caught in the featured offer click", e);
					}
					// Outside the catch, so the dialog closes even when the click handling failed.
					dialog.dismiss();
				}
			};
			// The same handler serves the button and the offer icon.
			dialog.setOnButtonClickListener(onClick);
			dialog.setOnOfferClickListener(onClick);
			dialog.show();
			return dialog;
		} catch (Exception e) {
			Log.e("DialogManager: Exception caught in showFeaturedOfferDialog()", e);
		}
		return null;
	}
}
