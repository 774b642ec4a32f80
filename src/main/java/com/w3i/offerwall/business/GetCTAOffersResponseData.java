package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The call-to-action offers of a video offer.
 */
public class GetCTAOffersResponseData {

	@SerializedName("Offers")
	private List<CTAOffer> offers;

	/**
	 * Null, not empty, when the reply has no Offers.
	 */
	public List<CTAOffer> getOffers() {
		return offers;
	}
}
