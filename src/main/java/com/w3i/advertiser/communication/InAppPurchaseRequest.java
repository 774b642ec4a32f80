package com.w3i.advertiser.communication;

import android.content.Context;

import com.w3i.advertiser.AdvertiserJsonRequestManager;
import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.common.billingtracking.BillingInputs;

/**
 * 
 * Notifies the server about a purchase made within the app
 *
 */
public class InAppPurchaseRequest extends Request {

	private BillingInputs inputs;

	public InAppPurchaseRequest() {
		// Only the target and method are set here. The body is built later, in generateRequest.
		setUrl("https://api.tracking.example/PublicServices/MobileTrackingApiRestV1.svc/InAppPurchase/Put");
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("InAppPurchase");
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	/**
	 * Without a shared context (no W3iConnect or publisher set up yet) the body goes without the
	 * device's ids, and the shared Device record is not built from nothing.
	 */
	@Override
	public void generateRequest() {
		Context context = AdvertiserSharedData.getContext();
		Device device = (context == null) ? null : DeviceManager.getDeviceInstance(context);
		// The body is null if building it threw, because AdvertiserJsonRequestManager logs the
		// error and returns null.
		setRequest(new AdvertiserJsonRequestManager(device).getInAppPurchaseRequestBody(inputs));
	}

	@Override
	public boolean shouldExecute() {
		// Without inputs there is nothing to report, and building the body from them would fail.
		return inputs != null;
	}

	public void setBillingInputs(BillingInputs inputs) {
		this.inputs = inputs;
	}
}
