package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * The reply to RedeemCurrency: the receipt of the redemption and the server's messages.
 */
public class RedeemDeviceBalanceResponseData {

	/**
	 * Null when the reply carries no ReceiptId.
	 */
	@SerializedName("ReceiptId")
	private String receiptId;

	@SerializedName("Messages")
	private List<Message> messages;

	/**
	 * Messages and Violations are null, not empty, when the reply leaves them out.
	 */
	@SerializedName("Violations")
	private List<Violation> violations;

	public String getReceiptId() {
		return receiptId;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}
}
