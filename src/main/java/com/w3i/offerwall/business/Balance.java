package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The amount of one publisher currency the device has earned; getId() is the publisher currency id.
 */
public class Balance extends PublisherCurrency {

	/**
	 * A separate field from getId(). Gson fills it from ExternalCurrencyId, and it has no setter.
	 */
	@SerializedName("ExternalCurrencyId")
	private String externalCurrencyId;

	public String getExternalCurrencyId() {
		return externalCurrencyId;
	}
}
