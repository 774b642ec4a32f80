package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A call-to-action offer shown after a video offer; ParentOfferId is the video offer. Offer id -1 is the
 * local "Replay" entry. Equality stays identity, as the dialogs remove and compare entries by reference.
 */
public class CTAOffer {

	@SerializedName("OfferId")
	private long offerId;

	/**
	 * Links this offer to its video offer. It stays 0 when the key is missing from the JSON.
	 */
	@SerializedName("ParentOfferId")
	private long parentOfferId;

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("ShortMessage")
	private String shortMessage;

	@SerializedName("SmallIconUrl")
	private String smallIconUrl;

	public long getOfferId() {
		return offerId;
	}

	/**
	 * The setters let entries such as the local Replay one be built in code. Server entries are
	 * filled by Gson.
	 */
	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

	public long getParentOfferId() {
		return parentOfferId;
	}

	public void setParentOfferId(long parentOfferId) {
		this.parentOfferId = parentOfferId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}
}
