/*
 * A POST whose sendability depends on call order. setDownloadParams must come before
 * generateRequest, because generateRequest either builds the body from the params or clears the
 * flag that shouldExecute returns.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Requests a page of qualified offers; needs both a session and params set via setDownloadParams.
 */
public class GetQualifiedOffersRequest extends Request {

	private OfferDownloadParams params = null;
	/**
	 * Starts true, and only generateRequest clears it. Nothing sets it back, so once cleared this
	 * instance stays unsendable.
	 */
	private boolean shouldExecute = true;

	public GetQualifiedOffersRequest() {
		setRequestType("GetQualifiedOffers");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Offer/Qualified/Get");
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	@Override
	public void generateRequest() {
		if (params == null) {
			shouldExecute = false;
		} else {
			setRequest(PublisherJsonRequestManager.getQualifiedOffersRequest(params));
		}
	}

	@Override
	public boolean shouldExecute() {
		// The session is checked first; the flag counts only when a session exists, and it
		// reflects the params only if generateRequest has already run.
		return SessionManager.hasSession() ? shouldExecute : false;
	}

	public void setDownloadParams(OfferDownloadParams params) {
		this.params = params;
	}
}
