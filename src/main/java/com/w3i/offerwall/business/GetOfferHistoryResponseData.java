package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the device's offer history: the offer clicked, when, what it pays and its state.
 */
public class GetOfferHistoryResponseData {

	@SerializedName("DisplayName")
	private String displayName;

	/**
	 * "/Date(ms)/".
	 */
	@SerializedName("ClickDate")
	private String clickDate;

	/**
	 * One currency per history entry, unlike an offer's list; its Amount is text.
	 */
	@SerializedName("DevicePayoutCurrency")
	private PublisherCurrency devicePayoutCurrency;

	/**
	 * Shown as the server sends it; no status codes are mapped here.
	 */
	@SerializedName("DisplayStatus")
	private String displayStatus;

	public String getDisplayName() {
		return displayName;
	}

	public String getClickDate() {
		return clickDate;
	}

	public PublisherCurrency getDevicePayoutCurrency() {
		return devicePayoutCurrency;
	}

	public String getDisplayStatus() {
		return displayStatus;
	}
}
