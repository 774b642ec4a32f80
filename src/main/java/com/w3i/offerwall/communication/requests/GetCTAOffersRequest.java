/*
 * A POST whose body is built from the stored offer id by PublisherJsonRequestManager when
 * generateRequest runs. shouldExecute depends only on SessionManager having a session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Requests the call-to-action offers shown after a video offer.
 */
public class GetCTAOffersRequest extends Request {

	/**
	 * 0 until setOfferId is called. shouldExecute does not look at it, so it must be set before
	 * generateRequest runs.
	 */
	private long offerId;

	public GetCTAOffersRequest() {
		setRequestType("GetCTAOffers");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Offer/CTA/Get");
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	@Override
	public void generateRequest() {
		setRequest(PublisherJsonRequestManager.getCTAOffersBody(offerId));
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
}
