/*
 * Builds a POST request telling the tracking service that an app with a given id was run. setAppId
 * enables it, and generateRequest picks a JSON manager (the static testAJRM if set, else one for
 * the current device) and asks it for the body.
 */
package com.w3i.advertiser.communication;

import com.w3i.advertiser.AdvertiserJsonRequestManager;
import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.common.Request;
import com.w3i.common.Response;

/**
 * 
 * Notifies the server that the app was run
 * 
 */

public class AppWasRunV2Request extends Request {

	public static AdvertiserJsonRequestManager testAJRM = null;

	private boolean shouldExecute = false;

	/**
	 * Reassigned on every generateRequest call, so it reflects the current value of testAJRM at
	 * that call.
	 */
	private AdvertiserJsonRequestManager advertiserJsonRequestManager;

	private int appId;

	public AppWasRunV2Request() {
		setUrl("https://api.tracking.example/PublicServices/MobileTrackingApiRestV1.svc/AppWasRunV2/Put");
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("AppWasRunV2");
	}

	@Override
	public Response generateResponse() {
		return new AppWasRunV2Response();
	}

	@Override
	public void generateRequest() {

		if (testAJRM == null) {
			Device device = DeviceManager.getDeviceInstance(AdvertiserSharedData.getContext());
			advertiserJsonRequestManager = new AdvertiserJsonRequestManager(device);
		} else {
			advertiserJsonRequestManager = testAJRM;
		}

		String request = advertiserJsonRequestManager.getAppWasRunV2RequestBody(appId);
		setRequest(request);
	}

	@Override
	public boolean shouldExecute() {
		return shouldExecute;
	}

	public void setAppId(int applicationId) {
		appId = applicationId;
		// Without this call shouldExecute stays false and the executor refuses to send the
		// request.
		shouldExecute = true;
	}

}
