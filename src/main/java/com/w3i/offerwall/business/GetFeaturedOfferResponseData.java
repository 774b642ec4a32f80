package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The featured offer, or null when there is none.
 */
public class GetFeaturedOfferResponseData {

	/**
	 * Read as an OfferFull, so IsFeatured is parsed with the basic fields.
	 */
	@SerializedName("OfferFull")
	private OfferFull offerFull;

	public OfferFull getOfferFull() {
		return offerFull;
	}
}
