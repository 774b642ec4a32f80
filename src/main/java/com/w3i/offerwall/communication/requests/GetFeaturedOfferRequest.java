/*
 * A stateless POST for the featured offer. generateRequest takes the whole body from
 * PublisherJsonRequestManager, and shouldExecute allows the request only while SessionManager has
 * a session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Requests the featured offer of the current session.
 */
public class GetFeaturedOfferRequest extends Request {

	public GetFeaturedOfferRequest() {
		setRequestType("GetFeaturedOffer");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Offer/Featured/Get");
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	@Override
	public void generateRequest() {
		// Nothing on this request shapes the body; PublisherJsonRequestManager supplies all of it.
		setRequest(PublisherJsonRequestManager.getFeaturedOfferRequest());
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}
}
