/*
 * A read-only reply that Gson fills from the JSON keys named on each field. There are no setters,
 * so any field missing from the reply stays null.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * The device's balances, one per publisher currency, as of BalanceDateTime. A redeem names that time.
 */
public class GetDeviceBalanceResponseData {

	@SerializedName("Balances")
	private List<Balance> balances;

	@SerializedName("BalanceDateTime")
	private String balanceDateTime;

	@SerializedName("Messages")
	private List<Message> messages;

	@SerializedName("Violations")
	private List<Violation> violations;

	/**
	 * Null, not an empty list, when the reply has no Balances key.
	 */
	public List<Balance> getBalances() {
		return balances;
	}

	public String getBalanceDateTime() {
		return balanceDateTime;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}
}
