package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A currency of the publisher's app and the amount of it an offer pays.
 */
public class PublisherCurrency {

	/**
	 * Text, unlike offer ids, which are longs.
	 */
	@SerializedName("Id")
	private String id;

	@SerializedName("DisplayName")
	private String displayName;

	/**
	 * Text, not a number, passed on as sent.
	 */
	@SerializedName("Amount")
	private String amount;

	/**
	 * False when the reply omits IsDefault.
	 */
	@SerializedName("IsDefault")
	private boolean isDefault;

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAmount() {
		return amount;
	}

	public boolean getIsDefault() {
		return isDefault;
	}
}
