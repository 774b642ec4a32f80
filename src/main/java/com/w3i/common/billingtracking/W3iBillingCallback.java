package com.w3i.common.billingtracking;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.W3iAdvertiser;
import com.w3i.advertiser.communication.AsyncRequestExecuter;
import com.w3i.advertiser.communication.InAppPurchaseRequest;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Response;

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

		InAppPurchaseRequest request = new InAppPurchaseRequest();
		request.setBillingInputs(inputs);
		request.setListener(new OnRequestCompletedListener() {
			@Override
			public void requestCompleted(boolean succeeded, Response response) {
				W3iAdvertiser advertiser = AdvertiserSharedData.getListener();
				if (advertiser != null) {
					advertiser.onActionComplete(succeeded);
				}
			}
		});
		new AsyncRequestExecuter().execute(request);
	}
}
