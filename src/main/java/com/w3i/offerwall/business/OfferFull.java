package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A featured offer: an OfferBasic and whether it is featured.
 */
public class OfferFull extends OfferBasic {

	/**
	 * A primitive, so false whenever the reply omits IsFeatured.
	 */
	@SerializedName("IsFeatured")
	private boolean featured;

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}
}
