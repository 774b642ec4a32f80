package com.w3i.offerwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.Version;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.maap.NonIncentedBanner;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;
import com.w3i.offerwall.ui.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class provides the public APIs for the OfferWall.
 * </p>
 * <p>
 * <b>PLEASE NOTE:</b> The application id must be greater than zero and the
 * package name must not be null or empty, otherwise initialization throws an
 * IllegalArgumentException.
 * </p>
 * <p>
 * <i>Example:</i> <u>Initializing the W3iPublisher class</u>
 * </p>
 * 
 * <pre>
 * 
 * 		ApplicationInputs inputs = new ApplicationInputs();
 * 		inputs.setAppId(AppConfig.getApplicationId());
 * 		inputs.setPublisherUserId(&quot;userID_123&quot;);
 * 		inputs.setPackageName(&quot;\\com\\somename\\appName&quot;);
 * 		inputs.setApplicationName(&quot;My App Name&quot;);
 * 
 * 		W3iPublisher publisher = new W3iPublisher(this, inputs);
 * 
 * </pre>
 * 
 */
public class W3iPublisher {

	/**
	 * Action constant used for different Dialog Actions
	 */
	public static final int ACTION_RATE_APP = 100;

	/**
	 * Action constant used for different Dialog Actions
	 */
	public static final int ACTION_UPGRADE_APP = 101;

	/**
	 * <p>
	 * This constructor uses the {@link ApplicationInputs} class to initialize
	 * the SDK. This is one of the two constructors that you can use for
	 * initializing the W3iPublisher class.
	 * </p>
	 * <p>
	 * Please note that this constructor does not create a session.
	 * </p>
	 * 
	 * @param context
	 *            context to be used by the SDK.
	 * 
	 * @param inputs
	 *            an object of the helper class {@link ApplicationInputs} which
	 *            contains all the necessary information required for
	 *            initializing the SDK. If the inputs object is null or it
	 *            doesn't contain valid entries, then an
	 *            IllegalArgumentException is thrown.
	 */
	public W3iPublisher(Context context, ApplicationInputs inputs) {
		if ( inputs == null ) {
			// Throwing before initialize() means nothing is stored in the shared data for null
			// inputs.
			final String message = "Inputs cannot be null in W3iPublisher.intialize().";
			Log.e(message);
			throw new IllegalArgumentException(message);
		}
		// The false flag means this constructor never opens a session, so the web OfferWalls
		// return false until createSession() has run.
		initialize(context, inputs.getAppId(), inputs.getApplicationName(),
				inputs.getPackageName(), inputs.getPublisherUserId(), false); // false
																				// to
																				// prevent
																				// session
	}

	/**
	 * <p>
	 * This constructor allows you to initialize the SDK by manually passing on
	 * the application id. This is one of the two constructors that you can use
	 * for initializing the W3iPublisher class.
	 * </p>
	 * <p>
	 * Please note that upon initialization, a session is created as well.
	 * </p>
	 * 
	 * @param context
	 *            context to be used by the SDK.
	 * 
	 * @param appId
	 *            application id to use for identifying your application uniquely
	 *            within the OfferWall SDK. This should be a valid, non-zero
	 *            integer value.
	 * 
	 * @param appName
	 *            the application name to use.
	 * 
	 * @param packageName
	 *            the package name of the application. The package name string
	 *            cannot be null or empty.
	 * 
	 * @param userId
	 *            the publisher specific user identifier in the form of a
	 *            String.
	 * 
	 * @throws IllegalArgumentException
	 *             if the value of appId is less than equal to 0 or the package
	 *             name is null or invalid.
	 */
	public W3iPublisher(Context context, int appId, String appName,
			String packageName, String userId) {
		initialize(context, appId, appName, packageName, userId, true);
	}

	/**
	 * This holds all checks shared by both constructors; it throws IllegalArgumentException before
	 * storing anything when an input is invalid.
	 */
	protected void initialize(Context context, int appId, String appName,
			String packageName, String userId, boolean shouldCreateSession) {
		if ( context == null ) {
			final String message = "Context cannot be null in W3iPublisher.intialize().";
			Log.e(message);
			throw new IllegalArgumentException(message);
		}
		if ( appName == null ) {
			appName = "";
		}
		if ( userId == null ) {
			userId = "";
		}
		// Context is checked first, then appId, then packageName. Nothing is stored until all
		// three pass, while a null appName or userId is stored as "".
		if ( appId <= 0 ) {
			final String message = appId + " is not a valid application id.";
			Log.e(message);
			throw new IllegalArgumentException(message);
		}
		if ( packageName == null || packageName.trim().equals("") ) {
			final String message = "Package name cannot be empty or null.";
			Log.e(message);
			throw new IllegalArgumentException(message);
		}
		// Only the application context is stored, so the shared static data never holds on to the
		// caller's Activity.
		PublisherSharedDataManager.setContext(context.getApplicationContext());
		PublisherSharedDataManager.setAppId(appId);
		PublisherSharedDataManager.setApplicationName(appName);
		PublisherSharedDataManager.setPublisherUserId(userId);
		PublisherSharedDataManager.setPackageName(packageName);
		// The instance is not kept; it is built only for what its constructor does with the
		// context.
		new SharedPreferenceManager(context);

		// Only the five-argument constructor passes true here.
		if ( shouldCreateSession ) {
			createSession();
		}
	}

	/**
	 * <p>
	 * Use this API to get access to the {@link ThemeManager} object for
	 * theming.
	 * </p>
	 * 
	 * @return the {@link ThemeManager} instance.
	 */
	public ThemeManager getThemeManager() {
		return ThemeManager.getInstance();
	}

	/**
	 * <p>
	 * Use this API to enable/disable logging output of the SDK.
	 * </p>
	 * 
	 * @param enable
	 *            a boolean flag indicating if logging should be enabled.
	 */
	public void enableLogging(boolean enable) {
		Log.enableLogging(enable);
	}

	/**
	 * <p>
	 * Use this API to display the OfferWall activity.
	 * </p>
	 */
	public void showOfferWall() {
		Log.d("SDK version: " + Version.PUBLISHER);
		Log.d("Sub Id: YOUR_SUB_ID");
		try {
			Context context = PublisherSharedDataManager.getContext();
			ActivityManager activityManager = new ActivityManager();
			activityManager.startOfferwallActivity(context);
			Log.d("In W3iPublisher: Showing OfferWall");
		} catch ( Exception ex ) {
			Log.e("There was an unexpected exception while showing the OfferWall.",
					ex);
		}
	}

	/**
	 * <p>
	 * Use this API to show the Web OfferWall. A session must have already been
	 * created before this API is called; if there is none, a session is
	 * requested and the OfferWall is not shown.
	 * </p>
	 * 
	 * @return boolean indicating if the OfferWall was shown.
	 */
	public boolean showIncentOfferWall() {
		boolean showIncentOfferWall = false;
		try {
			// First, check that a session has been created
			// If so, then we can continue
			boolean hasSession = SessionManager.hasSession();
			// The session id is appended to the URL, so no URL is built and nothing is started
			// without a session.
			if ( hasSession ) {
				// Get the full URL to the service
				String url = "https://api.offers.example/Afpp?SessionId="
						+ SessionManager.getSessionId();
				// Get Context
				Context context = PublisherSharedDataManager.getContext();
				// Start WebOfferWall
				ActivityManager activityManager = new ActivityManager();
				activityManager.startWebOfferwallActivity(context, url);
				Log.d("In W3iPublisher: Showing AFPP Web OfferWall");
				showIncentOfferWall = true;
			} else {
				// Without a session this only starts one and still returns false, so the caller
				// has to call again once the session exists.
				SessionManager.createSession();
				Log
						.d("In W3iPublisher: Cannot show AFPP Web Offerwall - No Session");
			}
		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught while showing AFPP Web Offerwall",
					ex);
		}
		// False is returned both when no session exists and when starting the activity throws.
		return showIncentOfferWall;
	}

	/**
	 * <p>
	 * Use this API to show the Web OfferWall with non-reward content only. A
	 * session must have already been created before this API is called; if
	 * there is none, a session is requested and the OfferWall is not shown.
	 * </p>
	 * 
	 * @return boolean indicating if the OfferWall was shown.
	 */
	public boolean showNonIncentOfferWall() {
		boolean showNonIncentOfferWall = false;
		try {
			// First, check that a session has been created
			// If so, then we can continue
			boolean hasSession = SessionManager.hasSession();
			// Same flow as showIncentOfferWall(), differing only in the service path of the URL.
			if ( hasSession ) {
				// Get the full URL to the service
				String url = "https://api.offers.example/Maap?SessionId="
						+ SessionManager.getSessionId();
				// Get Context
				Context context = PublisherSharedDataManager.getContext();
				// Start WebOfferWall
				ActivityManager activityManager = new ActivityManager();
				activityManager.startWebOfferwallActivity(context, url);
				Log
						.d("In W3iPublisher: Showing non-reward Web OfferWall");
				showNonIncentOfferWall = true;
			} else {
				SessionManager.createSession();
				Log
						.d("In W3iPublisher: Cannot show non-reward Web Offerwall - No Session");
			}
		} catch ( Exception ex ) {
			Log
					.e("W3iPublisher: Exception caught while showing non-reward Web Offerwall",
							ex);
		}
		return showNonIncentOfferWall;
	}

	/**
	 * <p>Ends the session through the {@link ServerRequestManager}, releases the
	 * ManagementService, clears the interstitial data and releases the
	 * SharedPreferenceManager.</p>
	 */
	public void release() {
		try {
			// All steps share one try, so an exception in an earlier step skips every later one,
			// including the release of the SharedPreferenceManager.
			ServerRequestManager.getInstance().endSession(null, true);
			ManagementService.getInstance().release();
			// The interstitial data is cleared through a new instance before the static release
			// call.
			new SharedPreferenceManager().clearInterstitialData();
			SharedPreferenceManager.release();
		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught while releasing the managers",
					ex);
		}
	}

	/**
	 * <p>
	 * This API displays the Rate My App dialog. If the user accepts, the market
	 * page of the app is opened.
	 * </p>
	 * 
	 * @param context Activity used by the Dialog to open it
	 * @param values {@link DialogInputs} Object Encapsulating all required values for showing the dialog
	 * @param clickListener listener that is told whether the user opted to Rate
	 * 
	 */
	public void rateMyApp(final Activity context, final DialogInputs values,
			final W3iClickListenerBase clickListener) {
		try {
			final String packageName = PublisherSharedDataManager
					.getPackageName();
			final String appName = PublisherSharedDataManager
					.getApplicationName();
			// A missing package name throws here, and the catch only logs it, so no dialog appears
			// and the listener is not called. A null values object ends the same way.
			if ( packageName == null || packageName.trim().equals("") ) {
				throw new NullPointerException(
						"Package name cannot be empty or null in dialog inputs.");
			}
			// The title and the message both use the currency name unchanged when it is set; only
			// the null defaults differ in case. With a null name the title is "Earn FREE Currency"
			// and the message ends in "free currency." when the amount is 0.
			final String currencyName = values.getCurrencyName() == null ? "Currency"
					: values.getCurrencyName();
			final String currencyNameLC = values.getCurrencyName() == null ? "currency"
					: values.getCurrencyName();
			final String title = "Earn FREE " + currencyName;
			// Only a null appName falls back to "this app" here, so an empty name leaves a gap.
			// Example: appName "My Game", amount 50, currency "Coins" gives "If you like My Game,
			// please rate it and earn 50 Coins."
			final String message = "If you like "
					+ (appName == null ? "this app" : appName)
					+ ", please rate it and earn "
					+ (values.getCurrencyAmount() == 0 ? "free"
							: values.getCurrencyAmount()) + " " + currencyNameLC
					+ ".";
			showRateUpgradeDialog(context, values.getIcon(), packageName, title,
					message, "Rate", clickListener,
					W3iPublisher.ACTION_RATE_APP);

		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught in rateMyApp()", ex);
		}

	}

	/**
	 * <p>
	 * This API displays the Upgrade My App dialog. If the user accepts, the
	 * market page of the app is opened.
	 * </p>
	 * 
	 * @param context Activity used by the Dialog to open it
	 * @param values {@link DialogInputs} Object Encapsulating all required values for showing the dialog
	 * @param clickListener listener that is told whether the user opted to Upgrade
	 * 
	 */
	public void upgradeMyApp(final Activity context,
			final DialogInputs values, final W3iClickListenerBase clickListener) {
		try {
			final String packageName = PublisherSharedDataManager
					.getPackageName();
			final String appName = PublisherSharedDataManager
					.getApplicationName();
			if ( packageName == null || packageName.trim().equals("") ) {
				throw new NullPointerException(
						"Package name cannot be empty or null in dialog inputs.");
			}
			final String currencyName = values.getCurrencyName() == null ? "Currency"
					: values.getCurrencyName();
			final String currencyNameLC = values.getCurrencyName() == null ? "currency"
					: values.getCurrencyName();
			final String title = "Earn FREE " + currencyName;
			// Unlike rateMyApp(), a blank name also falls back to "this app" here.
			final String message = "Enable automatic updating of "
					+ ((appName == null || appName.trim().equals("")) ? "this app"
							: appName)
					+ " at Android Market and earn "
					+ (values.getCurrencyAmount() == 0 ? "free"
							: values.getCurrencyAmount()) + " " + currencyNameLC
					+ ".";
			showRateUpgradeDialog(context, values.getIcon(), packageName, title,
					message, "Upgrade", clickListener, ACTION_UPGRADE_APP);
		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught in upgradeMyApp()", ex);
		}
	}

	/**
	 * Both rateMyApp() and upgradeMyApp() end here; the action code reaches only
	 * W3iClickListenerV2 callbacks.
	 */
	protected static void showRateUpgradeDialog(final Activity context,
			final Drawable icon, final String packageName,
			final String titleMessage, final String message,
			final String okButtonText,
			final W3iClickListenerBase clickListener, final int action) {
		try {
			// When offline, no dialog is shown and the click listener is never called.
			if ( NetworkConnectionManager.getInstance(context).isConnected() ) {
				final Dialog urDialog = DialogManager.getInstance()
						.showRateUpgradeDialog(context, titleMessage, message,
								okButtonText, icon);
				// This cast requires DialogManager to return a MessageDialog; any other type
				// throws ClassCastException, which the catch below only logs.
				final MessageDialog dialog = (MessageDialog) urDialog;
				View.OnClickListener onOkClick = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// start intent for market
						final Intent marketIntent = new Intent(
								Intent.ACTION_VIEW);
						final String marketUrl = "market://details?id="
								+ packageName;
						marketIntent.setData(Uri.parse(marketUrl));
						marketIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// This runs later on click, outside the try of this method. With no app
						// store the choice is still told and the dialog closed.
						try {
							context.startActivity(marketIntent);
						} catch ( ActivityNotFoundException ex ) {
							Log.e("W3iPublisher: No app store opens " + marketUrl, ex);
						}
						if ( clickListener != null ) {
							// W3iClickListener gets only the choice, W3iClickListenerV2 also gets
							// the action code, and any other subclass gets no callback.
							if ( clickListener instanceof W3iClickListener ) {
								W3iClickListener listener = (W3iClickListener) clickListener;
								listener.onClick(true);
							} else if ( clickListener instanceof W3iClickListenerV2 ) {
								W3iClickListenerV2 listener = (W3iClickListenerV2) clickListener;
								listener.onClick(action, true);
							}
						}
						if ( dialog != null ) {
							dialog.dismiss();
						}
					}
				};
				View.OnClickListener onClose = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if ( clickListener != null ) {
							if ( clickListener instanceof W3iClickListener ) {
								W3iClickListener listener = (W3iClickListener) clickListener;
								listener.onClick(false);
							} else if ( clickListener instanceof W3iClickListenerV2 ) {
								final W3iClickListenerV2 listener = (W3iClickListenerV2) clickListener;
								listener.onClick(action, false);
							}
						}
						if ( dialog != null ) {
							dialog.dismiss();
						}
					}
				};
				// The click handlers are attached right after show(), so clicks are handled only
				// once both setters have run.
				dialog.show();
				dialog.setOnButtonClickListener(onOkClick);
				dialog.setOnCloseListener(onClose);
			}
		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught in showRateUpgradeDialog()",
					ex);
		}
	}

	/**
	 * <p>
	 * This API requests the featured offer to be shown on the given Activity.
	 * Nothing happens if there is no network connection.
	 * </p>
	 * 
	 * @param context
	 *            Activity object on which the featured offer dialog is drawn.
	 */
	public void showFeaturedOffer(final Activity context) {
		try {
			// When offline, nothing is requested and nothing is logged.
			if ( NetworkConnectionManager.getInstance(context).isConnected() ) {
				// A former getAndCacheFeaturedOffer() must not keep this offer from being shown.
				PublisherSharedDataManager.setShowFeaturedOfferDialog(true);
				PublisherSharedDataManager.setFeaturedAlertListener(null);
				ServerRequestManager.getInstance().getFeaturedOffer(context);
			}
		} catch ( Exception ex ) {
			Log.e("There was a problem calling GetFeaturedOffer", ex);
		}
	}

	// Featured Offer Banner Section
	/**
	 * <p>
	 * Use this API to display the Featured Offer banner in your application.
	 * The banner is created in the given parent and then requested from the
	 * server. Nothing is shown if there is no network connection.
	 * </p>
	 * 
	 * @param parent
	 *            {@link android.view.ViewGroup} parent object for the banner.
	 * @param parameters
	 *            {@link android.view.ViewGroup.LayoutParams} reference object for
	 *            view construction.
	 * @param parentIndex
	 *            the index at which the banner gets inserted in the view
	 *            hierarchy.
	 */
	public void showFeaturedOfferBanner(final ViewGroup parent,
			ViewGroup.LayoutParams parameters, final int parentIndex) {
		try {
			// A null parent throws NullPointerException here, which the catch logs. The banner is
			// created in the parent before its content is requested.
			if ( !NetworkConnectionManager.getInstance(parent.getContext())
					.isConnected() ) {
				Log.e("No Internet Connectivity");
			} else {
				BannerManager.createBanner(parent, parameters, parentIndex);
				ServerRequestManager.getInstance().getFeaturedOfferBanner();
			}
		} catch ( Exception ex ) {
			Log.e("There was a problem calling GetFeaturedOfferBanner", ex);
		}
	}

	// Redeem Currency API
	/**
	 * <p>
	 * Use this API to redeem the currency of the device, showing the messages
	 * of the operation.
	 * </p>
	 * 
	 * @param context
	 *            Activity to be used for displaying the dialogs.
	 * @param currencyListener
	 *            listener to be called back upon the response from the
	 *            backend.
	 */
	public void redeemCurrency(Activity context,
			W3iListener currencyListener) {
		redeemCurrency(context, currencyListener, true);
	}

	/**
	 * <p>
	 * Provides a mechanism for obtaining available balances. If no redeem
	 * balance is stored yet, a GetDeviceBalance call is made and its result is
	 * cached; otherwise the {@link ResponseListener} is told right away. Call
	 * {@link #transferBalances(Context, boolean)} to get the cached balances.
	 * </p>
	 * 
	 * @param context
	 *            {@link Context} to be used by the SDK.
	 * @param listener
	 *            {@link ResponseListener} to be called after the balances
	 *            have been cached into the {@link SharedPreferenceManager}
	 */
	public void getAvailableBalances(final Context context,
			final ResponseListener listener) {
		// The listener is told true here only when balances are already stored; otherwise the
		// server call decides when it is told.
		final SharedPreferenceManager prefMgr = new SharedPreferenceManager(
				context);
		// Get balances
		final String balancesString = prefMgr.loadRedeemBalance();
		final RedeemDeviceBalanceResponseData deviceBalances = JsonParserFactory
				.getRedeemDeviceBalance(balancesString);
		// Any stored redeem balance that parses skips the server call and reports true at once.
		// This method has no try, so exceptions from the managers reach the caller.
		if ( deviceBalances == null ) {
			Log
					.d("W3iPublisher.getAvailableBalances(): There are no stored balances. Running GetDeviceBalance call");
			ServerRequestManager.getInstance().getDeviceBalanceAndCache(context,
					listener);
		} else {
			if ( listener != null ) {
				listener.onComplete(true);
			}
			Log
					.e("W3iPublisher.getAvailableBalances() -> There are balances already available. Please call W3iPublisher.transferBalances().");
		}
	}

	/**
	 * <p>
	 * This API returns a list of available balances for the device, then
	 * immediately clears all stored balances from the SDK cache.
	 * Typically, this is <i>only</i> called after calling
	 * {@link #getAvailableBalances(Context, ResponseListener)}.
	 * </p>
	 * 
	 * @param context
	 *            Context to be used by the SDK.
	 * @param showMessage
	 *            if set to true, the messages and violations of the
	 *            redemption are shown in a dialog.
	 * @return List of Balance objects.
	 */
	public List<Balance> transferBalances(final Context context,
			final boolean showMessage) {
		// The result is never null: it starts empty and stays empty unless both cached strings
		// parse and the dispenser holds at least one balance.
		List<Balance> balance = new ArrayList<Balance>();
		final SharedPreferenceManager prefMgr = new SharedPreferenceManager(
				context);
		String balancesString = prefMgr.loadBalances();
		String deviceBalancesString = prefMgr.loadRedeemBalance();
		GetDeviceBalanceResponseData deviceDispenser = JsonParserFactory
				.getAvailableDeviceBalance(balancesString);
		RedeemDeviceBalanceResponseData deviceBalances = JsonParserFactory
				.getRedeemDeviceBalance(deviceBalancesString);
		// Balances are handed out only when both the dispenser data and the redeem data parse.
		if ( deviceBalances == null || deviceDispenser == null ) {
			Log
					.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
		} else {
			if ( deviceDispenser.getBalances() != null
					&& deviceDispenser.getBalances().size() > 0 ) {
				Log
						.d("W3iPublisher.trasferBalance: There are balances to be redeemed");
				balance = deviceDispenser.getBalances();
				// The dialog is shown only when there are balances, not for an empty result.
				if ( showMessage ) {
					DialogManager.getInstance().showMessagesDialog(context,
							deviceBalances.getMessages(),
							deviceBalances.getViolations());
				}
			} else {
				Log
						.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
			}
		}
		// Delete "cached" values.
		prefMgr.storeRedeemBalance(null);
		prefMgr.storeBalances(null);
		return balance;

	}

	// Featured Offer Banner Appearance
	/**
	 * <p>
	 * Use this API to change the visibility of the featured offer banner
	 * at runtime.
	 * </p>
	 * 
	 * @param visibility
	 *            visibility of the featured offer banner (View.VISIBLE,
	 *            View.INVISIBLE or View.GONE).
	 */
	public void setFeaturedOfferBannerVisibility(int visibility) {
		BannerManager.setBannerVisibility(visibility);
	}

	// Featured Offer Banner Layout Appearance
	/**
	 * <p>
	 * Use this API to change the layout parameters for the already displayed
	 * featured offer banner at runtime.
	 * </p>
	 * 
	 * @param parameters
	 *            {@link android.view.ViewGroup.LayoutParams} reference object
	 *            for setting the layout parameters.
	 */
	public void setFeaturedOfferBannerLayoutParams(
			ViewGroup.LayoutParams parameters) {
		BannerManager.setBannerLayoutParams(parameters);
	}

	/**
	 * <p>
	 * Use this API to dismiss the featured offer banner from the screen.
	 * </p>
	 */
	public void dismissFeaturedOfferBanner() {
		// Dismissing the banner releases the BannerManager, so showing it again needs a new
		// showFeaturedOfferBanner() call.
		BannerManager.release();
	}

	/**
	 * <p>
	 * Use this API to redeem the currency of the device.
	 * </p>
	 * 
	 * @param context  Activity to be used by the SDK.
	 * @param currencyListener {@link W3iListener} to be called after the currency redemption has
	 * 		  been done by the backend. If null, the previously registered listener is used.
	 * @param showDialog whether the messages of the operation are shown.
	 */
	public void redeemCurrency(Activity context,
			W3iListener currencyListener, boolean showDialog) {
		try {
			// The returned instance is not used; the call only sets up the connection manager with
			// this Activity before the balance request.
			NetworkConnectionManager.getInstance(context);
			// Only one listener can be registered; a null argument reuses it.
			if ( currencyListener != null ) {
				// Only one listener is kept. A null argument reuses the stored one, which is
				// itself null if none was ever registered.
				PublisherSharedDataManager.setCurrencyListener(currencyListener);
			} else {
				currencyListener = PublisherSharedDataManager
						.getCurrencyListener();
			}
			ServerRequestManager.getInstance().getDeviceBalance(context,
					currencyListener, showDialog);
		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught in redeemCurrency()", ex);
		}

	}

	// User Defined Session API
	public void createSession(W3iSessionListener listener) {
		try {
			SessionManager.createSession(listener);
		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught in createSession()", ex);
		}
	}

	public void createSession() {
		createSession(null);
	}

	/**
	 * <p>
	 * This method provides you with a mechanism to close out the session.
	 * </p>
	 */
	public void endSession() {
		try {
			SessionManager.endSession();
		} catch ( Exception ex ) {
			Log.e("W3iPublisher: Exception caught in endSession()", ex);
		}
	}

	public long getSessionId() {
		// -1 stands for "no session".
		return SessionManager.hasSession() ? SessionManager.getSessionId() : -1;
	}

	/**
	 * <p>
	 * Use this API to request and cache the {@link GetFeaturedOfferResponseData}
	 * without showing the Featured Offer dialog. Show it later with
	 * {@link #showCachedFeaturedOffer(Context)}.
	 * </p>
	 * 
	 * @param context
	 *            Context for requesting the {@link GetFeaturedOfferResponseData} data.
	 * @param alertListener
	 *            ResponseListener object to be called back once the Featured
	 *            Offer data has been cached.
	 */
	public void getAndCacheFeaturedOffer(Context context,
			ResponseListener alertListener) {
		// Both settings are stored before the request is sent, so that when the response arrives
		// it is cached and the alert listener is told, instead of the dialog being shown.
		PublisherSharedDataManager.setFeaturedAlertListener(alertListener);
		PublisherSharedDataManager.setShowFeaturedOfferDialog(false);
		ServerRequestManager.getInstance().getFeaturedOffer(context);
	}

	/**
	 * <p>
	 * Use this API to show the cached Featured Offer (cached by calling
	 * getAndCacheFeaturedOffer()). Nothing is shown if no offer is cached.
	 * </p>
	 * 
	 * @param context
	 *            Context for showing the Featured Offer dialog.
	 */
	public void showCachedFeaturedOffer(Context context) {
		GetFeaturedOfferResponseData value = PublisherSharedDataManager
				.getFeaturedOffer();
		// Nothing is shown and nothing is reported when no offer is cached.
		if ( value != null ) {
			DialogManager.getInstance().showFeaturedOfferDialog(context, value);
		}
	}

	// CLASSIC MAAP MANAGER
	/**
	 * <p>
	 * This API creates a Non-Incentive banner, which shows non-reward offers
	 * on a banner.
	 * </p>
	 * 
	 * @param context
	 *            Context to be used by the SDK.
	 * @param bannerListener
	 *            listener to be used to set up the NonIncentedBanner object
	 *            into the view hierarchy.
	 * @return boolean result indicating if the banner was created.
	 */
	public boolean createNonIncentedBanner(Context context,
			BannerCreated bannerListener) {
		return MAAPManager.createBanner(context, bannerListener);
	}

	/**
	 * <p>
	 * This API creates a Non-Incentive banner, which shows non-reward offers
	 * on a banner.
	 * </p>
	 * 
	 * @param context
	 *            Context to be used by the SDK.
	 * @param bannerListener
	 *            listener to be used to set up the NonIncentedBanner object
	 *            into the view hierarchy.
	 * @param showRightAway
	 *            a boolean value indicating if the banner should show up soon
	 *            after it is downloaded.
	 * @return boolean result indicating if the banner was created.
	 */
	public boolean createNonIncentedBanner(Context context,
			BannerCreated bannerListener, boolean showRightAway) {

		return MAAPManager.createBanner(context, bannerListener, showRightAway);
	}

	/**
	 * <p>
	 * This API creates a Non-Incentive banner inside the ViewGroup with the
	 * given id in the Activity.
	 * </p>
	 * 
	 * @param activity
	 *            {@link Activity} holding the parent view.
	 * @param parentViewGroupResourceId
	 *            id of the parent {@link ViewGroup} to hold the banner.
	 * @param parameters
	 *            LayoutParameters object to input to the banner.
	 * @param parentIndex
	 *            int for the index location of the NonIncentedBanner instance
	 *            in the parent {@link ViewGroup} object.
	 * @return boolean result indicating if the banner was created.
	 * @throws IllegalArgumentException
	 *             if no view with the id exists or it is not a ViewGroup.
	 */
	public boolean createNonIncentedBanner(Activity activity,
			int parentViewGroupResourceId, ViewGroup.LayoutParams parameters,
			int parentIndex) {
		// A null activity throws NullPointerException here, which is not caught.
		View view = activity.findViewById(parentViewGroupResourceId);
		if ( view == null ) {
			throw new IllegalArgumentException(
					"The index for the parent ViewGroup of the banner provided is invalid.");
		} else if ( !(view instanceof ViewGroup) ) {
			throw new IllegalArgumentException("The view with index "
					+ parentViewGroupResourceId
					+ " is not an instance of ViewGroup.");
		}
		return createNonIncentedBanner((ViewGroup) view, parameters,
				parentIndex);
	}

	/**
	 * <p>
	 * This API creates a Non-Incentive banner inside the given ViewGroup.
	 * </p>
	 * 
	 * @param parentViewGroup
	 *            Parent {@link ViewGroup} object to hold the banner.
	 * @param parameters
	 *            LayoutParameters object to input to the banner.
	 * @param parentIndex
	 *            int for the index location of the NonIncentedBanner instance
	 *            in the parent {@link ViewGroup} object; a negative value adds
	 *            it at the end.
	 * @return boolean result indicating if the banner was created; false if
	 *         the parent is null.
	 */
	public boolean createNonIncentedBanner(final ViewGroup parentViewGroup,
			final ViewGroup.LayoutParams parameters, final int parentIndex) {
		// A null parent returns false without any request to MAAPManager.
		if ( parentViewGroup == null ) {
			return false;
		} else {

			BannerCreated bannerSetup = new BannerCreated() {

				@Override
				public void bannerCreated(View banner) {
					// Views that are not NonIncentedBanner, null included, are ignored and never
					// added.
					if ( banner instanceof NonIncentedBanner
							&& banner != null ) {
						// Null parameters keep whatever layout params the banner already has.
						if ( parameters != null ) {
							banner.setLayoutParams(parameters);
						}
						// Set the parent just in case the banner manager
						// re-uses the old banner that is getting transferred
						// to a different ViewGroup.
						((NonIncentedBanner) banner).setParent(parentViewGroup);
						// Skip adding if the banner is already in this parent
						View oldView = parentViewGroup
								.findViewById(NonIncentedBanner.ID_BANNER);
						if ( oldView != banner ) {
							// A negative index appends the banner after the existing children.
							if ( parentIndex >= 0 ) {
								parentViewGroup.addView(banner, parentIndex);
							} else {
								parentViewGroup.addView(banner);
							}
						}
					}
				}
			};
			// This overload always asks for the banner to show as soon as it is downloaded.
			return MAAPManager.createBanner(parentViewGroup.getContext(),
					bannerSetup, true);
		}
	}

	/**
	 * This API destroys the <i>NonIncentedBanner</i> instance in use.
	 */
	public void destroyNonIncentedBanner() {
		MAAPManager.destroyBanner();
	}

	/**
	 * <p>
	 * This API creates a non-incented interstitial and shows it right away.
	 * </p>
	 * 
	 * @param context
	 *            Context to be used by the SDK.
	 * @return boolean result indicating if the interstitial request was
	 *         processed.
	 */
	public boolean showNonIncentedInterstitial(Context context) {
		// No download listener is given, and the interstitial is shown as soon as it arrives.
		return MAAPManager.createInterstitial(context, null, true);
	}

	/**
	 * <p>
	 * This API creates a non-incented interstitial.
	 * </p>
	 * 
	 * @param context
	 *            Context to be used by the SDK.
	 * @param onOfferDownloadedListener
	 *            listener called when the interstitial download is completed.
	 * @param showRightAway
	 *            whether the interstitial should be shown as soon as it is
	 *            downloaded.
	 * @return boolean result indicating if the interstitial request was
	 *         processed.
	 */
	public boolean showNonIncentedInterstitial(Context context,
			OnInterstitialDownloadComplete onOfferDownloadedListener,
			boolean showRightAway) {
		return MAAPManager.createInterstitial(context,
				onOfferDownloadedListener, showRightAway);
	}

	/**
	 * <p>
	 * This API shows the pending interstitial to the user.
	 * </p>
	 * 
	 * @param context
	 *            Context to be used by the SDK.
	 * @return boolean result indicating if the interstitial request to display
	 *         was processed.
	 */
	public boolean showNonIncentedPendingInterstitial(Context context) {
		return MAAPManager.showPendingInterstitial(context);
	}

	/**
	 * <p>
	 * This API shows the non-incented featured offer on the given Activity.
	 * </p>
	 */
	public void showNonIncentedFeaturedOffer(Activity activity) {
		try {
			MAAPManager.showFeaturedOffer(activity);
		} catch ( Exception ex ) {
			Log.e(
					"Unexpected exception caught in showNonIncentedFeaturedOffer()",
					ex);
		}
	}
}
