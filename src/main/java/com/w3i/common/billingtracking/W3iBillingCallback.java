package com.w3i.common.billingtracking;

import com.w3i.advertiser.AdvertiserRequestManager;

/**
 * Sends in-app purchases to the tracking server; every purchase report goes through trackPurchase.
 */
public class W3iBillingCallback {

	/**
	 * The time is epoch milliseconds, bare ("12345") or wrapped ("/Date(12345)/"); it is sent
	 * wrapped once. The W3iAdvertiser listener, if one is set, is told whether the server took it.
	 */
	public static void trackPurchase(String storeProductId, String storeTransactionId, String transactionTime,
			float costPerItem, String currencyLocale, int quantity, String productTitle) {
		// Only the prefix is checked: "/Date(12345" without the closing part is kept as it is. A
		// null time stays null, unwrapped.
		if (transactionTime != null && !transactionTime.startsWith("/Date(")) {
			transactionTime = "/Date(" + transactionTime + ")/";
		}
		BillingInputs inputs = new BillingInputs();
		inputs.setStoreProductId(storeProductId);
		inputs.setStoreTransactionId(storeTransactionId);
		inputs.setStoreTransactionTimeUTC(transactionTime);
		inputs.setCostPerItem(costPerItem);
		inputs.setCurrencyLocale(currencyLocale);
		inputs.setQuantity(quantity);
		inputs.setProductTitle(productTitle);

		// A new manager for each purchase. The outcome goes to the W3iAdvertiser in
		// AdvertiserSharedData, not back to the caller.
		new AdvertiserRequestManager().trackPurchase(inputs);
	}
}
