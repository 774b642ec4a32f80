/*
 * Collects fixed strings used across the package: a log tag, a user-agent value, labels and
 * messages for dialogs and for the offer, history and rewards screens, keys for passing offer
 * data, and status messages for HTTP service handling. All of them are public static final, so
 * each non-null one is a compile-time constant that javac inlines into the classes using it, and
 * changing it means recompiling those classes.
 */
package com.w3i.common;

public class StringConstants
{

	public static final String TAG = "W3iPublisherSdk";
	public static final String USER_AGENT = "Opera/9.80 (Linux; en) Presto/2.7.81 Version/11.00";

	/**
	 * This value has no trailing space, because the separating space sits at the start of the next
	 * constant, so joining the two gives a spaced phrase.
	 */
	public static final String BOTTOM_BAR_POWERED_BY = "Powered by"; 
	public static final String BOTTOM_BAR_W3I_MOBILE_SOLUTIONS = " W3i Mobile Solutions"; // There
																			// is a
																			// space
																			// at
																			// the
																			// beggining
																			// of
																			// this
																			// string.
																			// Not
																			// to
																			// be
																			// removed!
	public static final String CURRENCY_AWARDED_MESSAGE_PATTERN = "PaymentSuccessAfpp";
	public static final String MESSAGE_DIALOG_BUTTON_TEXT = "Ok";

	public static final String HELP_ALERT_TITLE = "Reward Questions";

	public static final String HELP_ALERT_BODY = "This email request will be "
			+ "sent to W3i rewards program team.";

	public static final String CTA_DIALOG_TITLE = "Thanks for Watching";

	/**
	 * The embedded newline splits the text over two lines, You've and earned.
	 */
	public static final String CTA_DIALOG_YOUVE_EARNED = "You've\nearned";

	public static final String FEATURED_OFFER_TITLE = "Earn Free Coins";

	public static final String FEATURED_OFFER_NEGATIVE_BUTTON = "Cancel";

	public static final String FEATURED_OFFER_POSITIVE_BUTTON = "Get it Now";
	public static final String FEATURED_OFFER_DIALOG_BACKGROUND_URL = null; //TODO: Add here URL

	public static final String FEATURED_OFFER_DIALOG_BODY_BACKGROUND_URL = null; //TODO: Add here URL
	
	public static final String FEATURED_OFFER_DIALOG_TITLE_CLOSE_BUTTON_BACKGROUND_URL = null; //TODO: Add here URL

	public static final String FEATURED_OFFER_DIALOG_BUTTON_UP_URL =  null; //TODO: Add here URL

	public static final String FEATURED_OFFER_DIALOG_BUTTON_DOWN_URL = null; //TODO: Add here URL
		
	public static final String IS_RELOAD_ALL_OFFERS = "IsReloadAllOffers";
	/**
	 * The string values of these keys differ from their names, for example OFFER_ID holds
	 * "ParentOfferId", so any reader must use the same constant or the exact value.
	 */
	public static final String COMPLEX_VIDEO_OFFER_EXTRA_ACTION_URL = "ActionURL";
	public static final String COMPLEX_VIDEO_OFFER_EXTRA_CURRENCY_ID = "CurencyId";
	public static final String COMPLEX_VIDEO_OFFER_EXTRA_OFFER_ID = "ParentOfferId";
	public static final String COMPLEX_VIDEO_OFFER_EXTRA_VIDEO_URL = "VideoURL";
	/**
	 * The two literals join into one sentence, and the space before "opening" keeps the words
	 * apart.
	 */
	public static final String OFFER_DOWNLOAD_INFO = "Earn free currency by downloading and"
			+ " opening any of these apps.";

	public static final String HISTORY_HEADER_DATE = "Date";

	public static final String HISTORY_HEADER_NAME = "Name";

	public static final String HISTORY_HEADER_REWARD = "Reward";

	public static final String HISTORY_HEADER_STATUS = "Status";
	
	public static final String REWARDS_CURRENCY = "Currency";

	public static final String REWARDS_PRICE = "Price";

	/**
	 * These three labels are upper-case, unlike the mixed-case Currency and Price labels above.
	 */
	public static final String REWARDS_CONINS = "COINS";

	public static final String REWARDS_NAME = "NAME";

	public static final String REWARDS_TOKENS = "TOKENS";
	
	public static final String REWARDS_SORT_BY = "Sort by";
	
	/**
	 * HttpServiceManager Status Constants
	 */
	// Error Statuses
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_NULL = "Request is null.";
	/**
	 * URL problems have two messages, one for a missing URL and one for a URL judged invalid.
	 */
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_URL_NULL = "Request URL is null.";
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_URL_INVALID = "Request URL is invalid.";
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_BODY_NULL = "Request body is null.";
	/**
	 * This message is separate from the null-body one, so a body that exists but cannot be
	 * converted to UTF-8 reports its own status.
	 */
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_BODY_CANNOT_CONVERT_UTF8 = "Error converting the request body to UTF-8.";
	
	// Success Status
	public static final String HTTPSERVICEMANAGER_STATUS_SUCCESS = "Successfuly received."; 

}
