package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of CTAOfferClick: the call-to-action offer clicked and its video offer.
 */
public class CTAOfferClickRequestData {

	@SerializedName("Session")
	private Session session;

	@SerializedName("OfferId")
	private long offerId;

	/**
	 * The video offer this call-to-action offer belongs to. A long is always sent, so it goes out
	 * as 0 when unset.
	 */
	@SerializedName("ParentOfferId")
	private long parentOfferId;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

	public void setParentOfferId(long parentOfferId) {
		this.parentOfferId = parentOfferId;
	}
}
