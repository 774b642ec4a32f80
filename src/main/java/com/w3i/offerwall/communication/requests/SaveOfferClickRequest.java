/*
 * A POST built from the stored offer: PublisherJsonRequestManager turns it into the body when
 * generateRequest runs. shouldExecute checks only that SessionManager has a session, not that an
 * offer was set.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Tells the server that an offer was clicked, in the offer's selected currency.
 */
public class SaveOfferClickRequest extends Request {

	/**
	 * Null until setOffer is called; generateRequest hands it to PublisherJsonRequestManager
	 * unchanged.
	 */
	private OfferBasic offer;

	public SaveOfferClickRequest() {
		setRequestType("SaveOfferClick");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put");
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	@Override
	public void generateRequest() {
		setRequest(PublisherJsonRequestManager.getSaveOfferClickRequest(offer));
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

	public void setOffer(OfferBasic offer) {
		this.offer = offer;
	}
}
