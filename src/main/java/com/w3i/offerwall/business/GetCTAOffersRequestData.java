package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of GetCTAOffers: the video offer whose call-to-action offers are wanted.
 */
public class GetCTAOffersRequestData {

	/**
	 * Under Gson's defaults, a null Session is left out of the body.
	 */
	@SerializedName("Session")
	private Session session;

	/**
	 * Always sent, as 0 when setOfferId is not called.
	 */
	@SerializedName("OfferId")
	private long offerId;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
}
