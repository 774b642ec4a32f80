/*
 * A POST whose body is built late: the caller sets the offer, and generateRequest turns it into
 * JSON through PublisherJsonRequestManager. shouldExecute allows it only while SessionManager
 * reports a session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Tells the server that a call-to-action offer was clicked.
 */
public class CTAOfferClickRequest extends Request {

	/**
	 * Null until setCTAOffer is called; generateRequest passes it on unchanged.
	 */
	private CTAOffer offer;

	public CTAOfferClickRequest() {
		setRequestType("CTAOfferClick");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Device/Offer/CTA/Click/Put");
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	@Override
	public void generateRequest() {
		setRequest(PublisherJsonRequestManager.getCTAOfferClickBody(offer));
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

	public void setCTAOffer(CTAOffer offer) {
		this.offer = offer;
	}
}
