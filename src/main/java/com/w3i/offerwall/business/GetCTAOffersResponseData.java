package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-to-action offers of a video offer. The list is the caller's to extend.
 */
public class GetCTAOffersResponseData {

	@SerializedName("Offers")
	private List<CTAOffer> offers = new ArrayList<CTAOffer>();

	public List<CTAOffer> getOffers() {
		return offers;
	}
}
