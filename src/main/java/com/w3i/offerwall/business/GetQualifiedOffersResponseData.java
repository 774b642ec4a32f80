package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * One page of the offers the device qualifies for, and how many there are in all.
 */
public class GetQualifiedOffersResponseData {

	/**
	 * Null, not empty, when the reply has no Offers.
	 */
	@SerializedName("Offers")
	private List<OfferBasic> offers;

	/**
	 * Text holding a number; the caller parses it.
	 */
	@SerializedName("TotalOfferCount")
	private String totalOfferCount;

	@SerializedName("Messages")
	private List<Message> messages;

	/**
	 * Messages and Violations are null, not empty, when the reply leaves them out.
	 */
	@SerializedName("Violations")
	private List<Violation> violations;

	public List<OfferBasic> getOffers() {
		return offers;
	}

	/**
	 * Text, so it may be null or non-numeric.
	 */
	public String getTotalOfferCount() {
		return totalOfferCount;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}
}
