/*
 * initialize must run first, because every other method except trackInAppPurchase reads the static
 * publisher field without a check and throws NullPointerException while it is unset. Most methods
 * pass their arguments through unchanged and return the publisher's result; a few call a
 * differently named method. trackInAppPurchase never touches the publisher and goes straight to
 * W3iBillingCallback, so it works without initialize.
 */
package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.w3i.common.billingtracking.BillingInputs;
import com.w3i.common.billingtracking.W3iBillingCallback;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;

import java.util.List;

/**
 * Static entry to the SDK: initialize() creates one {@link W3iPublisher}, and every other call is
 * handed on to it.
 */
public class PublisherManager {

	/**
	 * Written only by initialize. release leaves it pointing at the released publisher, so later
	 * calls still reach that object until initialize runs again.
	 */
	private static W3iPublisher publisher;

	/**
	 * Creates the SDK without a session.
	 *
	 * @throws IllegalArgumentException if appId is not above 0 or the package name is empty.
	 */
	public static void initialize(Context context, String appName, int appId, String publisherUserId, String packageName) {
		// A fresh ApplicationInputs is built on each call; its setters store the arguments as
		// given and check nothing.
		ApplicationInputs inputs = new ApplicationInputs();
		inputs.setApplicationName(appName);
		inputs.setAppId(appId);
		inputs.setPublisherUserId(publisherUserId);
		inputs.setPackageName(packageName);
		// The field is assigned only after the constructor returns, so if the constructor throws,
		// any earlier publisher stays in place.
		publisher = new W3iPublisher(context, inputs);
	}

	public static void createSession() {
		publisher.createSession();
	}

	public static void createSession(W3iSessionListener listener) {
		publisher.createSession(listener);
	}

	public static void release() {
		publisher.release();
	}

	public static void showOfferWall() {
		publisher.showOfferWall();
	}

	public static boolean showIncentOfferWall() {
		// Both offer-wall variants return the publisher's boolean unchanged.
		return publisher.showIncentOfferWall();
	}

	public static boolean showNonIncentOfferWall() {
		return publisher.showNonIncentOfferWall();
	}

	public static void showFeaturedOfferDialog(Activity activity) {
		// The public name says Dialog, but the call goes to showFeaturedOffer.
		publisher.showFeaturedOffer(activity);
	}

	public static void getAndCacheFeaturedOffer(Context context, ResponseListener listener) {
		publisher.getAndCacheFeaturedOffer(context, listener);
	}

	public static void showCachedFeaturedOffer(Context context) {
		publisher.showCachedFeaturedOffer(context);
	}

	public static void showFeaturedOfferBanner(ViewGroup parent, ViewGroup.LayoutParams params, int index) {
		publisher.showFeaturedOfferBanner(parent, params, index);
	}

	public static void dismissFeaturedOfferBanner() {
		publisher.dismissFeaturedOfferBanner();
	}

	public static void redeemCurrency(Activity activity, W3iListener listener) {
		// Without showDialog, the choice is left to the publisher's two-argument overload.
		publisher.redeemCurrency(activity, listener);
	}

	public static void redeemCurrency(Activity activity, W3iListener listener, boolean showDialog) {
		publisher.redeemCurrency(activity, listener, showDialog);
	}

	public static void getAvailableBalances(Context context, ResponseListener listener) {
		publisher.getAvailableBalances(context, listener);
	}

	public static List<Balance> transferBalances(Context context, boolean showMessages) {
		// Returns the list directly, while getAvailableBalances takes a ResponseListener instead
		// of returning one.
		return publisher.transferBalances(context, showMessages);
	}

	public static boolean showNonIncentedBanner(Context context, BannerCreated listener) {
		// All three showNonIncentedBanner overloads forward to createNonIncentedBanner with the
		// same arguments and return its boolean.
		return publisher.createNonIncentedBanner(context, listener);
	}

	public static boolean showNonIncentedBanner(Context context, BannerCreated listener, boolean showRightAway) {
		return publisher.createNonIncentedBanner(context, listener, showRightAway);
	}

	public static boolean showNonIncentedBanner(Activity activity, int viewGroupId, ViewGroup.LayoutParams params, int index) {
		return publisher.createNonIncentedBanner(activity, viewGroupId, params, index);
	}

	public static void destroyNonIncentedBanner() {
		publisher.destroyNonIncentedBanner();
	}

	public static void showNonIncentedFeaturedOffer(Activity activity) {
		publisher.showNonIncentedFeaturedOffer(activity);
	}

	public static boolean showNonIncentedInterstitial(Context context) {
		return publisher.showNonIncentedInterstitial(context);
	}

	public static boolean showNonIncentedInterstitial(Context context, OnInterstitialDownloadComplete listener, boolean showRightAway) {
		return publisher.showNonIncentedInterstitial(context, listener, showRightAway);
	}

	public static boolean showNonIncentedPendingInterstitial(Context context) {
		return publisher.showNonIncentedPendingInterstitial(context);
	}

	public static void rateMyApp(Activity activity, DialogInputs inputs, W3iClickListenerBase listener) {
		// The listener may be a W3iClickListener or a W3iClickListenerV2; both extend the marker
		// W3iClickListenerBase.
		publisher.rateMyApp(activity, inputs, listener);
	}

	public static void upgradeMyApp(Activity activity, DialogInputs inputs, W3iClickListenerBase listener) {
		publisher.upgradeMyApp(activity, inputs, listener);
	}

	/**
	 * Sends an in-app purchase to the tracking server.
	 */
	public static void trackInAppPurchase(BillingInputs inputs) {
		// The inputs are unpacked, and W3iBillingCallback builds a new BillingInputs, so the
		// caller's object is not the one sent. A bare time such as "12345" goes out as
		// "/Date(12345)/". Null inputs throw here before anything is sent.
		W3iBillingCallback.trackPurchase(inputs.getStoreProductId(), inputs.getStoreTransactionId(),
				inputs.getStoreTransactionTimeUTC(), inputs.getCostPerItem(), inputs.getCurrencyLocale(),
				inputs.getQuantity(), inputs.getProductTitle());
	}
}
