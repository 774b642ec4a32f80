package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of GetFeaturedOffer: the session alone.
 */
public class GetFeaturedOfferRequestData {

	/**
	 * A Session object, unlike EndSession, which sends the bare id.
	 */
	@SerializedName("Session")
	private Session session;

	public void setSession(Session session) {
		this.session = session;
	}
}
