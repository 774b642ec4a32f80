package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The complex video offer a web offerwall link hands over as JSON after "complexvideo://".
 */
public class CVOParams {

	@SerializedName("VideoUrl")
	private String videoUrl;

	@SerializedName("ActionUrl")
	private String actionUrl;

	@SerializedName("SelectedCurrencyId")
	private String selectedCurrencyId;

	/**
	 * Zero when the JSON has no OfferId; isComplete does not check it.
	 */
	@SerializedName("OfferId")
	private long offerId;

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getSelectedCurrencyId() {
		return selectedCurrencyId;
	}

	public long getOfferId() {
		return offerId;
	}

	/**
	 * The video can only be played and rewarded with a video URL, an action URL and a currency.
	 */
	public boolean isComplete() {
		return !isEmpty(videoUrl) && !isEmpty(actionUrl) && !isEmpty(selectedCurrencyId);
	}

	/**
	 * An empty string counts as missing, the same as null, so "" fails isComplete.
	 */
	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
