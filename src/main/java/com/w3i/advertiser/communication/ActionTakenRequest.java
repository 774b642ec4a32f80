/*
 * Builds a POST request that reports one action id to the tracking service. It stays disabled
 * until setActionId stores the id, and generateRequest later turns that id into the JSON body,
 * using the static testAJRM when it is set and otherwise a manager built for the current device.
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
 * Notifies the server about an action taken within the app
 *
 */
public class ActionTakenRequest extends Request {

	/**
	 * Static, so once set it supplies the body for every instance until reset to null.
	 */
	public static AdvertiserJsonRequestManager testAJRM = null;

	/**
	 * AsyncRequestExecuter reports failure without sending while this is false, so a request with
	 * no action id never goes out.
	 */
	private boolean shouldExecute = false;

	private int actionId;

	public ActionTakenRequest() {
		setUrl("https://api.tracking.example/PublicServices/MobileTrackingApiRestV1.svc/ActionTaken/Put");
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("ActionTaken");
	}

	@Override
	public Response generateResponse() {
		return new ActionTakenResponse();
	}

	@Override
	public void generateRequest() {
		String request;
		if (testAJRM != null) {
			// if stub exists we have to use it insted of real object.
			request = testAJRM.getActionTakenRequestBody(actionId);
		} else {
			Device device = DeviceManager.getDeviceInstance(AdvertiserSharedData.getContext());
			request = new AdvertiserJsonRequestManager(device).getActionTakenRequestBody(actionId);
		}
		setRequest(request);
	}

	@Override
	public boolean shouldExecute() {
		return shouldExecute;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
		shouldExecute = true;
	}
}
