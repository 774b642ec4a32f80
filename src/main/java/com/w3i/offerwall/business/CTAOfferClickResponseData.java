package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to CTAOfferClick: where to send the user.
 */
public class CTAOfferClickResponseData {

	/**
	 * Null when the reply carries no RedirectUrl.
	 */
	@SerializedName("RedirectUrl")
	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}
}
