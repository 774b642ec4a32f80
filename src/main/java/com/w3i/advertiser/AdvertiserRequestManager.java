/*
 * Each public method builds one request, sets its parameter and the shared completion listener,
 * and passes it to a new AsyncRequestExecuter, so the call returns before the server answers.
 */
package com.w3i.advertiser;

import com.w3i.advertiser.communication.ActionTakenRequest;
import com.w3i.advertiser.communication.AppWasRunV2Request;
import com.w3i.advertiser.communication.AsyncRequestExecuter;
import com.w3i.advertiser.communication.InAppPurchaseRequest;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Response;
import com.w3i.common.billingtracking.BillingInputs;

/**
 * Sends the advertiser requests and tells the W3iAdvertiser listener, if one is set, whether each
 * succeeded.
 */
public class AdvertiserRequestManager {

	private OnRequestCompletedListener listener = new OnRequestCompletedListener() {
		@Override
		public void requestCompleted(boolean succeeded, Response response) {
			// The listener is looked up at each completion rather than stored, so one set or
			// replaced after sending is the one told. With none set, the outcome is dropped, and
			// the Response is never looked at.
			W3iAdvertiser advertiser = AdvertiserSharedData.getListener();
			if (advertiser != null) {
				advertiser.onActionComplete(succeeded);
			}
		}
	};

	/**
	 * Sends the V2 request.
	 */
	public void appWasRun(int appId) {
		appWasRunV2(appId);
	}

	public void appWasRunV2(int appId) {
		AppWasRunV2Request request = new AppWasRunV2Request();
		request.setAppId(appId);
		request.setListener(listener);
		new AsyncRequestExecuter().execute(request);
	}

	public void actionTaken(int actionId) {
		ActionTakenRequest request = new ActionTakenRequest();
		request.setActionId(actionId);
		request.setListener(listener);
		new AsyncRequestExecuter().execute(request);
	}

	public void trackPurchase(BillingInputs inputs) {
		InAppPurchaseRequest request = new InAppPurchaseRequest();
		request.setBillingInputs(inputs);
		request.setListener(listener);
		new AsyncRequestExecuter().execute(request);
	}
}
