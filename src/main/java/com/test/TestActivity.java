/*
 * A test screen that exercises the advertiser and publisher offer SDK from buttons, one feature
 * per button. onCreate wires each button to a listener field and initializes both SDK managers.
 * onResume opens a publisher session and onPause ends it. Most listeners call a single
 * PublisherManager or AdvertiserManager method and report the result through makeToast. makeToast
 * is gated by a persisted "show messages" flag that the options menu toggles. Several buttons work
 * in two clicks: the first reveals an input panel and the second reads it, sends the request and
 * hides the panel again.
 */
package com.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talsalor.android.icytower2.templejump.R;
import com.w3i.advertiser.AdvertiserManager;
import com.w3i.advertiser.AdvertiserSessionManager;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.W3iAdvertiser;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.billingtracking.BillingInputs;
import com.w3i.offerwall.DialogInputs;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.W3iClickListenerV2;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {

	/**
	 * Dialog id handed to showDialog by the test-info button and matched in onCreateDialog.
	 */
	public static final int DIALOG_INFO = 2143213;

	/**
	 * SharedPreferences key holding the showMessages flag, so the toggle survives restarts.
	 */
	private static final String PREF_SHOW_MESSAGES = "ShowMessagesEnabled";

	private boolean showFeaturedOfferCalled = false;
	private SharedPreferences preferences;
	private W3iConnect advertiser;
	private W3iPublisher w3iInstance;
	/**
	 * Banner view delivered by the banner download callback; it stays null until a download
	 * succeeds, and the show-pending button checks for that.
	 */
	private View maapBanner = null;
	/**
	 * Receives orientation changes in onConfigurationChanged only when it is non-null.
	 */
	private CTADialog ctaDialog;

	/**
	 * Id of the last publisher session reported; starts at 0 and is compared in onResume so a
	 * toast appears only when the id changes.
	 */
	private long currentSessionId = 0;
	/**
	 * Gates every toast from makeToast; it is read from preferences in onCreate and flipped from
	 * the options menu.
	 */
	private boolean showMessages = true;

	/**
	 * Default ActionId written into the ActionTaken input each time that panel is opened.
	 */
	private int TEST_ACTION = 60;
	/**
	 * Default AppId written into the AppWasRun input each time that panel is opened.
	 */
	private int TEST_APPID = 11054;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_facebook_picker_checkbox);

		// The stored flag defaults to true, so messages are shown until the user turns them off.
		preferences = getSharedPreferences("com.w3i.offerwall.test.app.prefs", MODE_PRIVATE);
		showMessages = preferences.getBoolean(PREF_SHOW_MESSAGES, true);

		// Field initializers run when the activity is constructed, before onCreate, so every
		// listener field used below is already non-null here.
		View advAppWasRun = findViewById(R.id.advActionAppWasRun);
		View advActionTaken = findViewById(R.id.advActionActionTaken);
		View advBillingTracking = findViewById(R.id.advActionBillingTracking);

		advAppWasRun.setOnClickListener(onAppWasRun);
		advActionTaken.setOnClickListener(onActionTaken);
		advBillingTracking.setOnClickListener(onTrackBilling);

		View owShowOfferwall = findViewById(R.id.owShowOfferwall);
		View owShowWebOfferwall = findViewById(R.id.owShowWebOfferwall);

		owShowOfferwall.setOnClickListener(onOfferwall);
		owShowWebOfferwall.setOnClickListener(onWebOfferwall);

		View foShowFeaturedOffer = findViewById(R.id.foShowFeaturedOfferDialog);
		View foCacheFeaturedOffer = findViewById(R.id.foCacheFeaturedOffer);
		View foShowCachedFeaturedOffer = findViewById(R.id.foShowCachedFeaturedOfferDialog);
		View foShowFeaturedOfferBanner = findViewById(R.id.foShowFeaturedOfferBanner);
		View foDismissFeaturedOfferBanner = findViewById(R.id.foDismissFeaturedOfferBanner);

		foShowFeaturedOffer.setOnClickListener(onShowFeaturedOffer);
		foCacheFeaturedOffer.setOnClickListener(onCacheFeaturedOffer);
		foShowCachedFeaturedOffer.setOnClickListener(onShowCachedOffer);
		foShowFeaturedOfferBanner.setOnClickListener(onShowFeaturedOfferBanner);
		foDismissFeaturedOfferBanner.setOnClickListener(onDismissFeaturedOfferBanner);

		View balanceRedeemCurrency = findViewById(R.id.balanceRedeemCurrency);
		View balanceGetAvailableBalance = findViewById(R.id.balanceIsBalanceViewable);
		View balanceTransferBalances = findViewById(R.id.balanceTransferBalances);

		balanceRedeemCurrency.setOnClickListener(onRedeemCurrency);
		balanceGetAvailableBalance.setOnClickListener(onGetAvailableBalance);
		balanceTransferBalances.setOnClickListener(onTransferBalances);

		View maapShowBanner = findViewById(R.id.maapShowBanner);
		View maapShowInterstitial = findViewById(R.id.maapShowInterstitial);
		View maapShowOfferwall = findViewById(R.id.maapShowOfferwall);
		View maapGetInterstitial = findViewById(R.id.maapGetInterstitial);
		View maapShowPendingInterstitial = findViewById(R.id.maapShowPendingInterstitial);
		View maapGetBanner = findViewById(R.id.maapGetBanner);
		View maapShowPendingBanner = findViewById(R.id.maapShowPendingBanner);
		View maapShowFeaturedOffer = findViewById(R.id.maapShowFeaturedOffer);
		View maapDestroyBanner = findViewById(R.id.maapDestroyBanner);

		maapShowBanner.setOnClickListener(onMAAPShowBanner);
		maapShowInterstitial.setOnClickListener(onMAAPInterstitial);
		maapShowOfferwall.setOnClickListener(onMAAPOfferwall);
		maapGetInterstitial.setOnClickListener(onMAAPInterstitialDownload);
		maapShowPendingInterstitial.setOnClickListener(onMAAPInterstitialShowPending);
		maapGetBanner.setOnClickListener(onMAAPBannerDownload);
		maapShowPendingBanner.setOnClickListener(onMAAPPendingBannerShow);
		maapShowFeaturedOffer.setOnClickListener(onMAAPFeaturedOffer);
		maapDestroyBanner.setOnClickListener(onMAAPDestroyBanner);

		View otherRateApp = findViewById(R.id.otherRateApp);
		View otherUpgradeApp = findViewById(R.id.otherUpgradeApp);
		View otherRelease = findViewById(R.id.otherReleaseSdk);
		View otherTestInfo = findViewById(R.id.otherTestInfo);

		otherRateApp.setOnClickListener(onRateApp);
		otherUpgradeApp.setOnClickListener(onUpgradeApp);
		otherRelease.setOnClickListener(onRelease);
		otherTestInfo.setOnClickListener(onTestInfo);

		View dialogTestCTA = findViewById(R.id.dialogTestCTAD);
		dialogTestCTA.setOnClickListener(onTestCTA);

		// Advertiser action results come back through this callback as a toast, so they are hidden
		// whenever showMessages is off.
		AdvertiserManager.initialize(this, true, new W3iAdvertiser() {
			@Override
			public void onActionComplete(Boolean status) {
				makeToast("Action " + (status ? "successful." : "failed."));
			}
		});

		// onCreate runs before the first onResume, so the publisher is initialized before
		// createSession is called there.
		PublisherManager.initialize(this, "Test app", 11103, "Publisher User Id", "com.test");
	}

	/*************************************************************************
	 * *********************************************************************** *
	 * *************************** MENU STUFF ********************************** *
	 * ************************************************************************
	 * **********************************************************************
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.com_facebook_dialogloginactivity_ok_button, menu);
		// The icon shows the current showMessages value, including the value restored from
		// preferences.
		MenuItem item = menu.findItem(R.id.menuShowMessages);
		item.setIcon(showMessages ? android.R.drawable.button_onoff_indicator_on
				: android.R.drawable.button_onoff_indicator_off);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.menuShowMessages:
				// Flips the flag and commits it synchronously, so the next onCreate restores the
				// same state; the icon is updated to match.
				showMessages = !showMessages;
				preferences.edit().putBoolean(PREF_SHOW_MESSAGES, showMessages).commit();
				item.setIcon(showMessages ? android.R.drawable.button_onoff_indicator_on
						: android.R.drawable.button_onoff_indicator_off);
				break;
			default:
				// Menu items other than the toggle go to the superclass, which decides the
				// returned value.
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	/*************************************************************************
	 * *********************************************************************** *
	 * *************************** ACTIVITY STUFF ****************************
	 * ************************************************************************
	 * **********************************************************************
	 */

	@Override
	protected void onResume() {
		super.onResume();
		// A new session is requested on every resume, pairing with the endSession call in onPause.
		PublisherManager.createSession(new W3iSessionListener() {
			@Override
			public void createSessionCompleted(boolean success, boolean isAfppOfferwallEnabled, long sessionId) {
				// Example: if currentSessionId is 0 and the callback brings success with id 42,
				// the toast is "SessionId -> 42"; a later resume that reports 42 again stays
				// silent. A failure whose id equals the stored one shows nothing either.
				if (currentSessionId != sessionId) {
					makeToast("Session" + (success ? "Id -> " + sessionId : " creation failed"));
				}
				currentSessionId = sessionId;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the session each time the activity leaves the foreground; the toast is shown after
		// the call completes.
		ServerRequestManager.getInstance().endSession(new OnTaskCompletedListener() {

			@Override
			public void onTaskCompleted(String m) {
				makeToast("Session ended");
			}
		}, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the publisher when the activity is destroyed; the Release button calls the same
		// method on demand.
		PublisherManager.release();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Null-guarded, so configuration changes are harmless when no CTA dialog is held.
		if (ctaDialog != null) {
			ctaDialog.onOrientationChange();
		}
	}

	/*************************************************************************
	 * *********************************************************************** *
	 * *************************** PRIVATE STUFF ****************************
	 * ************************************************************************
	 * **********************************************************************
	 */

	private void addMAAPBanner(View banner) {
		((ViewGroup) findViewById(R.id.maapBannerParent)).addView(banner, 0);
	}

	/**
	 * Callable from any thread, because the toast is posted to the UI thread. showMessages is read
	 * at call time, so toggling it affects only later calls.
	 */
	private void makeToast(final String msg) {
		if (showMessages) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TestActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/*************************************************************************
	 * *********************************************************************** *
	 * *************************** LISTENERS STUFF ***************************
	 * ************************************************************************
	 * **********************************************************************
	 */

	private OnClickListener onAppWasRun = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// First click opens the AppId input prefilled with TEST_APPID; the second click parses
			// it, sends the request when valid, then hides the input and restores the label.
			EditText advertiserAppWasRunOptions = (EditText) findViewById(R.id.advActionAppWasRunOptions);
			Button appWasRun = (Button) findViewById(R.id.advActionAppWasRun);
			if (advertiserAppWasRunOptions.getVisibility() == View.VISIBLE) {
				String appIdText = advertiserAppWasRunOptions.getText().toString();
				// Stays -1 when parsing fails, so a bad entry gives both the "invalid" and the ">
				// 0" toasts. Input "0" parses without error and gives only the "> 0" toast.
				int appId = -1;
				try {
					appId = Integer.parseInt(appIdText);
				} catch (Exception e) {
					Log.e("TestActivity: Exception caught while parsing AppId for AppWasRun request", e);
					makeToast("The entered AppId is invalid");
				}
				if (appId > 0) {
					AdvertiserManager.appWasRun(appId);
				} else {
					makeToast("AppId parameter must be > 0");
				}
				// The panel is reset whether or not a request was sent.
				appWasRun.setText("AppWasRun");
				advertiserAppWasRunOptions.setVisibility(View.GONE);
			} else {
				advertiserAppWasRunOptions.setText("" + TEST_APPID);
				advertiserAppWasRunOptions.setVisibility(View.VISIBLE);
				appWasRun.setText("Make Request");
			}
		}
	};

	private OnClickListener onActionTaken = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Works like the AppWasRun toggle, with TEST_ACTION as the default value and
			// actionTaken as the request.
			EditText advertiserActionTakenOptions = (EditText) findViewById(R.id.advActionActionTakenOptions);
			Button advActionTaken = (Button) findViewById(R.id.advActionActionTaken);
			if (advertiserActionTakenOptions.getVisibility() == View.VISIBLE) {
				String actionIdText = advertiserActionTakenOptions.getText().toString();
				// -1 on a parse failure means no request is sent.
				int actionId = -1;
				try {
					actionId = Integer.parseInt(actionIdText);
				} catch (Exception e) {
					Log.e("TestActivity: Exception caught while parsing ActionId for ActionTaken request", e);
					makeToast("The entered ActionId is invalid");
				}
				if (actionId > 0) {
					AdvertiserManager.actionTaken(actionId);
				} else {
					makeToast("ActionId parameter must be > 0");
				}
				advActionTaken.setText("ActionTaken");
				advertiserActionTakenOptions.setVisibility(View.GONE);
			} else {
				advertiserActionTakenOptions.setText("" + TEST_ACTION);
				advertiserActionTakenOptions.setVisibility(View.VISIBLE);
				advActionTaken.setText("Make Request");
			}
		}
	};

	private OnClickListener onOfferwall = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PublisherManager.showOfferWall();
		}
	};

	private OnClickListener onWebOfferwall = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!PublisherManager.showIncentOfferWall()) {
				makeToast("Web Offerwall cannot be shown. Most common reasong - No Session.");
			}
		}
	};

	private OnClickListener onShowFeaturedOffer = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PublisherManager.showFeaturedOfferDialog(TestActivity.this);

			// Closes the activity 10 seconds after the featured offer was requested
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The Handler was created in onClick on the UI thread, so handleMessage
					// already runs there and runOnUiThread runs finish at once.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					});
				}
			}.sendEmptyMessageDelayed(0, 10000);
		}
	};

	private OnClickListener onCacheFeaturedOffer = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fetches a featured offer and keeps it for the show-cached button; the callback only
			// reports whether one is available.
			PublisherManager.getAndCacheFeaturedOffer(TestActivity.this, new ResponseListener() {
				@Override
				public void onComplete(boolean isAvailable) {
					Log.d("TestActivity: Featured offer " + (isAvailable ? "" : "not ") + "available");
					makeToast("Featured offer is " + (isAvailable ? "" : "not ") + "available");
				}
			});
		}
	};

	private OnClickListener onShowCachedOffer = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PublisherManager.showCachedFeaturedOffer(TestActivity.this);
		}
	};

	private OnClickListener onShowFeaturedOfferBanner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Places the featured offer banner in the same parent layout the MAAP banner uses; the
			// null and 0 arguments are passed through unchanged.
			PublisherManager.showFeaturedOfferBanner((ViewGroup) findViewById(R.id.maapBannerParent), null, 0);
		}
	};

	private OnClickListener onDismissFeaturedOfferBanner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PublisherManager.dismissFeaturedOfferBanner();
		}
	};

	private OnClickListener onRedeemCurrency = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PublisherManager.redeemCurrency(TestActivity.this, new W3iCurrencyListenerV2() {
				@Override
				public void onRedeem(String receiptId, List<Balance> balances) {
					// A null or empty list is reported as "No balances were redeemed". Otherwise
					// each balance adds a tab-indented line, e.g. "ReceiptId: r1\nBalances
					// Redeemed: \n\tGold: 5\n".
					if (balances != null && balances.size() != 0) {
						Log.d("TestActivity: RedeemCurrency finished - ReceiptId = " + receiptId);
						String msg = "ReceiptId: " + receiptId + "\n";
						msg += "Balances Redeemed: \n";
						for (Balance b : balances) {
							Log.d("TestActivity: Balance Avarded - " + b.getDisplayName() + " - " + b.getAmount());
							msg += "\t" + b.getDisplayName() + ": " + b.getAmount() + "\n";
						}
						makeToast(msg);
					} else {
						makeToast("No balances were redeemed");
					}
				}
			});
		}
	};

	private OnClickListener onGetAvailableBalance = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PublisherManager.getAvailableBalances(TestActivity.this, new ResponseListener() {
				@Override
				public void onComplete(boolean isAvailable) {
					Log.d("TestActivity: Balances are " + (isAvailable ? "" : "not ") + "available");
					// The callback carries only a flag; no balance amounts are shown here.
					if (isAvailable) {
						makeToast("Balances are " + (isAvailable ? "" : "not ") + "available");
					} else {
						makeToast("No balances available");
					}
				}
			});
		}
	};

	private OnClickListener onTransferBalances = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unlike redeemCurrency, this returns its result directly instead of through a
			// callback.
			List<Balance> balances = PublisherManager.transferBalances(TestActivity.this, true);
			// Null and empty results give the same toast; each transferred balance is logged and
			// added as one tab-indented line.
			if (balances != null && balances.size() != 0) {
				String msg = "Balances Transferred:\n";
				for (Balance balance : balances) {
					Log.d("TestActivity: Balance transfered - " + balance.getDisplayName() + " - "
							+ balance.getAmount());
					msg += "\t" + balance.getDisplayName() + ": " + balance.getAmount() + "\n";
				}
				makeToast(msg);
			} else {
				makeToast("No balances to transfer");
			}
		}
	};

	private OnClickListener onMAAPShowBanner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A false return is reported as a missing session; the banner goes into
			// maapBannerParent.
			if (!PublisherManager.showNonIncentedBanner(TestActivity.this, R.id.maapBannerParent, null, 0)) {
				makeToast("MAAP Banner failed. No session");
			}
		}
	};

	private OnClickListener onMAAPInterstitial = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A false return is reported as a load failure, most often because there is no
			// session.
			if (!PublisherManager.showNonIncentedInterstitial(TestActivity.this)) {
				makeToast("Interstitial loading failed. Most common reason - No Session");
			}
		}
	};

	private OnClickListener onMAAPFeaturedOffer = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PublisherManager.showNonIncentedFeaturedOffer(TestActivity.this);
		}
	};

	private OnClickListener onMAAPOfferwall = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A false return means the non-incented offer wall could not be loaded.
			if (!PublisherManager.showNonIncentOfferWall()) {
				makeToast("MAAP Offerwall loading failed. Most common reason - No Session");
			}
		}
	};

	/**
	 * Shared by the rate and upgrade dialogs, so one listener reports both kinds of result.
	 */
	private W3iClickListenerV2 onRateUpdateListener = new W3iClickListenerV2() {
		@Override
		public void onClick(int actionType, boolean userPerformedAction) {
			// Rate and upgrade are the only action types acted on; any other value just falls
			// through to the cancel check below.
			switch (actionType) {
				case W3iPublisher.ACTION_RATE_APP:
					if (userPerformedAction) {
						Log.d("TestActivity: User decided to rate app");
						makeToast("User decided to rate app");
					}
					break;
				case W3iPublisher.ACTION_UPGRADE_APP:
					if (userPerformedAction) {
						Log.d("TestActivity: User decided to upgrade app");
						makeToast("User decided to upgrade app");
					}
					break;
			}
			// Cancellation is reported after the switch, once for any action type, so a declined
			// rate or upgrade gives only "User canceled".
			if (!userPerformedAction) {
				makeToast("User canceled");
				Log.d("TestActivity: User cancelled");
			}
		}
	};

	private OnClickListener onRateApp = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Two-click toggle: the first click shows empty currency inputs and the second builds
			// DialogInputs from them and opens the rate dialog.
			View rateAppOptions = findViewById(R.id.otherRateAppOptions);

			// Rate app dialog buttons displayed
			if (rateAppOptions.getVisibility() == View.VISIBLE) {
				EditText rateCurrencyName = (EditText) findViewById(R.id.otherRateCurrencyName);
				EditText rateCurrencyAmount = (EditText) findViewById(R.id.otherRateCurrencyAmount);

				String currencyName = rateCurrencyName.getText().toString();
				// An empty or non-numeric amount leaves 0 and the dialog is still shown; an empty
				// name is passed as an empty string.
				int currencyAmount = 0;
				try {
					currencyAmount = Integer.parseInt(rateCurrencyAmount.getText().toString());
				} catch (Exception e) {
					Log.e("TestActivity: Exception caught while reading rate app inputs", e);
				}

				DialogInputs inputs = new DialogInputs();
				inputs.setCurrencyAmount(currencyAmount);
				inputs.setCurrencyName(currencyName);
				// The icon is loaded by file name through ImageService each time the dialog is
				// built.
				inputs.setIcon(new ImageService().getDrawableImage(TestActivity.this, "w3i_logo.png"));

				PublisherManager.rateMyApp(TestActivity.this, inputs, onRateUpdateListener);

				rateAppOptions.setVisibility(View.GONE);
				((Button) v).setText("Rate App");
			} else {
				rateAppOptions.setVisibility(View.VISIBLE);
				EditText rateCurrencyName = (EditText) findViewById(R.id.otherRateCurrencyName);
				EditText rateCurrencyAmount = (EditText) findViewById(R.id.otherRateCurrencyAmount);

				// Both inputs are cleared on every open, so values from an earlier submission
				// never carry over.
				rateCurrencyAmount.setText(null);
				rateCurrencyName.setText(null);
				((Button) v).setText("Show Rate Dialog");
			}
		}
	};

	private OnClickListener onUpgradeApp = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same two-click flow as rate app, calling upgradeMyApp with the shared
			// onRateUpdateListener.
			View upgradeAppOptions = findViewById(R.id.otherUpgradeAppOptions);
			EditText upgradeCurrencyName = (EditText) findViewById(R.id.otherUpgradeCurrencyName);
			EditText upgradeCurrencyAmount = (EditText) findViewById(R.id.otherUpgradeCurrencyAmount);

			// Upgrade app dialog inputs displayed
			if (upgradeAppOptions.getVisibility() == View.VISIBLE) {

				String currencyName = upgradeCurrencyName.getText().toString();
				// A parse failure leaves an amount of 0 and the dialog still opens.
				int currencyAmount = 0;
				try {
					currencyAmount = Integer.parseInt(upgradeCurrencyAmount.getText().toString());
				} catch (Exception e) {
					Log.e("TestActivity: Exception caught while reading upgrade app inputs", e);
				}

				DialogInputs inputs = new DialogInputs();
				inputs.setCurrencyAmount(currencyAmount);
				inputs.setCurrencyName(currencyName);
				inputs.setIcon(new ImageService().getDrawableImage(TestActivity.this, "w3i_logo.png"));

				PublisherManager.upgradeMyApp(TestActivity.this, inputs, onRateUpdateListener);

				upgradeAppOptions.setVisibility(View.GONE);
				((Button) v).setText("Upgrade App");
			} else {
				upgradeAppOptions.setVisibility(View.VISIBLE);
				upgradeCurrencyAmount.setText(null);
				upgradeCurrencyName.setText(null);
				((Button) v).setText("Show Upgrade Dialog");
			}
		}
	};

	private OnClickListener onRelease = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Releases the publisher at once, the same call onDestroy makes.
			PublisherManager.release();
		}
	};

	private OnClickListener onTrackBilling = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View billingOptions = findViewById(R.id.advActionBillingOptions);
			Button billingTracking = (Button) findViewById(R.id.advActionBillingTracking);
			// First click reveals the billing fields; the second builds BillingInputs, sends them
			// and hides the panel again.
			if (billingOptions.getVisibility() == View.VISIBLE) {
				EditText storeProductId = (EditText) findViewById(R.id.advActionBillingProductId);
				EditText storeTransactionId = (EditText) findViewById(R.id.advActionBillingTransactionId);
				EditText costPerItem = (EditText) findViewById(R.id.advActionBillingCostPerItem);
				EditText currencyLocale = (EditText) findViewById(R.id.advActionBillingCurencyLocale);
				EditText quantity = (EditText) findViewById(R.id.advActionBillingQuantity);
				EditText productTitle = (EditText) findViewById(R.id.advActionBillingProductTitle);

				// Any parse failure stops the whole request before trackInAppPurchase, so a partly
				// filled purchase is never sent; the panel is reset either way.
				try {
					BillingInputs inputs = new BillingInputs();
					inputs.setStoreProductId(storeProductId.getText().toString());
					inputs.setStoreTransactionId(storeTransactionId.getText().toString());
					// The transaction time is taken when the request is built, not entered by the
					// user.
					inputs.setStoreTransactionTimeUTC(Utilities.getDateTimeUtcAsString());
					// The cost must parse as a float and the quantity as an int; "abc" in either
					// field gives the "Invalid inputs" toast.
					inputs.setCostPerItem(Float.parseFloat(costPerItem.getText().toString()));
					inputs.setCurrencyLocale(currencyLocale.getText().toString());
					inputs.setQuantity(Integer.parseInt(quantity.getText().toString()));
					inputs.setProductTitle(productTitle.getText().toString());

					PublisherManager.trackInAppPurchase(inputs);
				} catch (Exception e) {
					Log.e("TestActivity: Exception caught while reading billing tracking information", e);
					makeToast("Invalid inputs");
				}
				billingTracking.setText("Billing Tracking");
				billingOptions.setVisibility(View.GONE);
			} else {
				billingTracking.setText("Track");
				billingOptions.setVisibility(View.VISIBLE);
			}
		}
	};

	private OnClickListener onMAAPInterstitialDownload = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Requests an interstitial with a completion callback. A false return means no
			// session; otherwise the callback reports whether the download succeeded, and the
			// show-pending button then displays it.
			if (!PublisherManager.showNonIncentedInterstitial(TestActivity.this, new OnInterstitialDownloadComplete() {
				@Override
				public void downloadComplete(boolean success) {
					if (success) {
						makeToast("MAAP Interstitial available");
					} else {
						makeToast("MAAP Interstitial download failed");
					}
				}
			}, false)) {
				makeToast("MAAP Interstitial failed. No Session");
			}
		}
	};

	private OnClickListener onMAAPInterstitialShowPending = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows the interstitial stored by the download button; a false return means none is
			// stored.
			if (!PublisherManager.showNonIncentedPendingInterstitial(TestActivity.this)) {
				makeToast("No stored MAAP Interstitial offer to show.");
			}
		}
	};

	private OnClickListener onMAAPBannerDownload = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The banner arrives through BannerCreated; on success it is kept in maapBanner and
			// inserted at index 0 of maapBannerParent.
			if (!PublisherManager.showNonIncentedBanner(TestActivity.this, new BannerCreated() {

				@Override
				public void bannerCreated(View banner) {
					if (banner != null) {
						maapBanner = banner;
						addMAAPBanner(maapBanner);
						makeToast("MAAP Banned downloaded succesfully");
					} else {
						makeToast("MAAP Banner download failed");
					}
				}
			}, false)) {
				makeToast("MAAP Banner failed. No Session");
			}
		}
	};

	private OnClickListener onMAAPPendingBannerShow = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only makes the stored banner visible; it was already added to the layout when it was
			// downloaded.
			if (maapBanner != null) {
				maapBanner.setVisibility(View.VISIBLE);
			} else {
				makeToast("No stored MAAP Banner offer to show.");
			}
		}
	};

	private OnClickListener onMAAPDestroyBanner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Destroys the SDK banner; maapBanner itself is left as it is.
			PublisherManager.destroyNonIncentedBanner();
		}
	};

	private OnClickListener onTestInfo = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Managed dialog: onCreateDialog builds it the first time, and later calls reuse it,
			// so the shown values are those from the first display.
			showDialog(DIALOG_INFO);
		}
	};

	private OnClickListener onTestCTA = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The constructor schedules all of the dialog's steps, so creating the object is
			// enough.
			new CTADialogTest();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Ids other than DIALOG_INFO leave the dialog null.
		switch (id) {
			case DIALOG_INFO:
				String msg = "PublisherSessionId: " + SessionManager.getSessionId() + "\n";
				msg += "AdvertiserSessionId : " + AdvertiserSessionManager.getAdvertiserSession() + "\n";
				// Each device value is fetched from the same DeviceManager instance accessor and
				// joined one per line.
				msg += "AndroidDeviceId: " + DeviceManager.getDeviceInstance(this).getAndroidDeviceID() + "\n";
				msg += "AndroidId: " + DeviceManager.getDeviceInstance(this).getAndroidID() + "\n";
				msg += "Serial Number: " + DeviceManager.getDeviceInstance(this).getAndroidSerialNumber() + "\n";
				msg += "MAC address: " + DeviceManager.getDeviceInstance(this).getMacWlan() + "\n";
				msg += "w3iDeviceId: " + DeviceManager.getDeviceInstance(this).getW3iDeviceId() + "\n";
				msg += "OS Version: " + DeviceManager.getDeviceInstance(this).getOsVersion() + "\n";
				msg += "Device Name: " + DeviceManager.getDeviceInstance(this).getDeviceName();

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(msg);
				builder.setTitle("Test info");
				builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The Dismiss button only closes the dialog; it is kept for reuse by showDialog.
				dialog = builder.create();
				break;
		}
		return dialog;
	}

	/**
	 * Shows a CTA dialog, then fills it with test offers and a redeemed balance
	 * after a delay.
	 */
	private class CTADialogTest extends Handler {

		/**
		 * what codes for the three timed steps; handleMessage tells them apart by these values.
		 */
		private final int MSG_SHOW_DIALOG = 321;
		private final int MSG_ADD_OFFERS = 323;
		private final int MSG_SHOW_BALANCE = 3424;
		private CTADialog dialog;

		public CTADialogTest() {
			// Built on the UI thread in onClick, so every step runs there. The 0, 2000 and 5000 ms
			// delays make the dialog exist before the other steps use it.
			sendEmptyMessage(MSG_SHOW_DIALOG);
			sendEmptyMessageDelayed(MSG_ADD_OFFERS, 2000);
			sendEmptyMessageDelayed(MSG_SHOW_BALANCE, 5000);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_DIALOG:
					// The dialog starts with a progress indicator that MSG_ADD_OFFERS later stops.
					dialog = new CTADialog(TestActivity.this);
					dialog.setOwnerActivity(TestActivity.this);
					dialog.startProgress();
					dialog.show();
					break;
				case MSG_ADD_OFFERS:
					List<CTAOffer> offers = new ArrayList<CTAOffer>();
					// Builds five test offers with ids 0 to 4, each named after its index.
					for (int i = 0; i < 5; i++) {
						CTAOffer offer = new CTAOffer();
						offers.add(offer);
						offer.setDisplayName("CTAOffer " + i);
						offer.setOfferId(i);
						offer.setShortMessage("Message");
						offer.setSmallIconUrl("http://images2.wikia.nocookie.net/__cb20120928113137/airmech/images/0/05/No_icon.png");
					}
					// Progress is stopped before the offers are added, so the list replaces the
					// spinner.
					dialog.stopProgress();
					dialog.addOffers(offers);
					break;
				case MSG_SHOW_BALANCE:
					// Runs last, three seconds after the offers, to show a redeemed balance in the
					// same dialog.
					dialog.setRedeemedBalance("Points", "10000");
					break;
			}
		}
	}

}
