/*
 * A POST to the balance endpoint that keeps no state of its own. generateRequest asks
 * PublisherJsonRequestManager for the whole body, and shouldExecute allows the request only while
 * SessionManager has a session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Requests the device's balances of the publisher's currencies.
 */
public class GetDeviceBalanceRequest extends Request {

	public GetDeviceBalanceRequest() {
		setRequestType("GetDeviceBalance");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Device/Balance/Get");
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	@Override
	public void generateRequest() {
		// The body takes no argument from this request; everything in it comes from
		// PublisherJsonRequestManager.
		setRequest(PublisherJsonRequestManager.getAvailableDeviceBalanceRequest());
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}
}
