package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of SaveOfferClick: the offer clicked and the currency it should pay in.
 */
public class SaveOfferClickRequestData {

	@SerializedName("Session")
	private Session session;

	/**
	 * Left out of the body while null.
	 */
	@SerializedName("PublisherCurrencyId")
	private String publisherCurrencyId;

	/**
	 * Always sent, as 0 if setOfferId is not called.
	 */
	@SerializedName("OfferId")
	private long offerId;

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Give the selected currency's id, or null to leave the field out.
	 */
	public void setPublisherCurrencyId(String publisherCurrencyId) {
		this.publisherCurrencyId = publisherCurrencyId;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
}
