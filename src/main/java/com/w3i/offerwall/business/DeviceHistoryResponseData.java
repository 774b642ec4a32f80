package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the device's offer history, and how many entries there are in all.
 */
public class DeviceHistoryResponseData {

	@SerializedName("OfferHistories")
	private List<GetOfferHistoryResponseData> offerHistories;

	/**
	 * Counts every entry, not just this page; 0 when the reply leaves it out.
	 */
	@SerializedName("TotalOfferCount")
	private int totalOfferCount;

	/**
	 * Null, not empty, when the reply has no OfferHistories.
	 */
	public List<GetOfferHistoryResponseData> getOfferHistories() {
		return offerHistories;
	}

	public int getTotalOfferCount() {
		return totalOfferCount;
	}
}
