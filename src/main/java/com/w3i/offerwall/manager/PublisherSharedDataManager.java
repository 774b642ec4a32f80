/*
 * Holds the publisher-level settings and cached server data that the SDK shares: context, app id,
 * user id, names, listeners, the featured offer, a dialog flag and cached balances. The single
 * instance is created lazily and kept in ManagementService, so every static accessor goes through
 * getInstance, and the values last as long as ManagementService holds that instance. The fields
 * are volatile, so a read on any thread sees the latest write. getInstance is synchronized, so two
 * threads calling it at once do not each create an instance. isPublisherInstantiated is the
 * readiness check for the required values.
 */
package com.w3i.offerwall.manager;

import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.common.Log;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.listeners.ResponseListener;

public class PublisherSharedDataManager {
	private volatile Context contextInstance;
	private volatile int appId;
	private volatile String publisherUserId;
	private volatile String applicationName;
	private volatile String packageName;
	private volatile W3iListener currencyListener;
	private volatile ResponseListener featuredAlertListener;
	private volatile GetFeaturedOfferResponseData featuredOffer;
	/**
	 * The featured offer dialog is shown by default until a caller turns it off.
	 */
	private volatile boolean showFeaturedOfferDialog = true;
	private volatile GetDeviceBalanceResponseData availableBalances = null;
	
	private PublisherSharedDataManager() { }
	
	/**
	 * Creates the instance on first use and registers it with ManagementService, so later calls
	 * get the same object back.
	 */
	private static synchronized PublisherSharedDataManager getInstance() {
		PublisherSharedDataManager retVal = ManagementService.getInstance().getPublisherSharedDataManager();
		if (retVal == null) {
			retVal = new PublisherSharedDataManager();
			ManagementService.getInstance().setPublisherSharedDataManager(retVal);
		}
		
		return retVal;
	}
	
	public static Context getContext() {
		return getInstance().contextInstance;
	}
	
	/**
	 * Also passes the context to AdvertiserSharedData, so the advertiser side uses the same
	 * context.
	 */
	public static void setContext(Context context) {
		getInstance().contextInstance = context;
		AdvertiserSharedData.setContext(context);
	}
	
	public static int getAppId() {
		return getInstance().appId;
	}
	
	/**
	 * Stored as an int; PublisherJsonRequestManager widens it to long for the create-session
	 * request.
	 */
	public static void setAppId(int appId) {
		getInstance().appId = appId;
	}
	
	public static String getPublisherUserId() {
		return getInstance().publisherUserId;
	}
	
	public static void setPublisherUserId(String publisherUserId) {
		getInstance().publisherUserId = publisherUserId;
	}
	
	public static String getApplicationName() {
		return getInstance().applicationName;
	}

	public static void setApplicationName(String applicationName) {
		getInstance().applicationName = applicationName;
	}

	public static String getPackageName() {
		return getInstance().packageName;
	}

	public static void setPackageName(String packageName) {
		getInstance().packageName = packageName;
	}
	
	public static W3iListener getCurrencyListener() {
		return getInstance().currencyListener;
	}

	public static void setCurrencyListener(W3iListener currencyListener) {
		getInstance().currencyListener = currencyListener;
	}
	
	public static ResponseListener getFeaturedAlertListener() {
		return getInstance().featuredAlertListener;
	}

	public static void setFeaturedAlertListener(ResponseListener featuredAlertListener) {
		getInstance().featuredAlertListener = featuredAlertListener;
	}
	
	public static void setFeaturedOffer(GetFeaturedOfferResponseData featuredOffer) {
		getInstance().featuredOffer = featuredOffer;
	}
	
	public static GetFeaturedOfferResponseData getFeaturedOffer() {
		return getInstance().featuredOffer;
	}
	
	public static boolean isShowFeaturedOfferDialog() {
		return getInstance().showFeaturedOfferDialog;
	}

	public static void setShowFeaturedOfferDialog(boolean showFeaturedOfferDialog) {
		getInstance().showFeaturedOfferDialog = showFeaturedOfferDialog;
	}
	
	public static void setCachedBalances(GetDeviceBalanceResponseData availableBalances) {
		getInstance().availableBalances = availableBalances;
	}
	
	public static GetDeviceBalanceResponseData getCachedBalances() {
		return getInstance().availableBalances;
	}
	
	/**
	 * Ready only when the app id is above 0, the context and package name are set, and the
	 * advertiser data is initialized; the user id and application name are not required. Each call
	 * also logs the fields.
	 */
	public static boolean isPublisherInstantiated() {
		printFields();
		return (
				getInstance().appId > 0 
				&& getInstance().contextInstance != null
				&& getInstance().packageName != null
				&& AdvertiserSharedData.isInitialized()
					);
	}
	
	
	
	/**
	 * The three fields that the readiness check needs are logged at warn level, and the rest at
	 * debug level.
	 */
	private static void printFields() {
		Log.w("PublisherSharedDataManager: appId = " + getInstance().appId);
		Log.d("PublisherSharedDataManager: publisherUserId = " + getInstance().publisherUserId);
		Log.w("PublisherSharedDataManager: contextInstance = " + getInstance().contextInstance);
		Log.d("PublisherSharedDataManager: applicationName = " + getInstance().applicationName);
		Log.w("PublisherSharedDataManager: packageName = " + getInstance().packageName);
		Log.d("PublisherSharedDataManager: currencyListener = " + getInstance().currencyListener);
	}
}
