package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of RedeemCurrency: redeems the balance the server reported at BalanceDateTime.
 */
public class RedeemDeviceBalanceRequestData {

	@SerializedName("Session")
	private Session session;

	/**
	 * The BalanceDateTime from a GetDeviceBalance reply, passed back unchanged so the server knows
	 * which balance to redeem.
	 */
	@SerializedName("BalanceDateTime")
	private String balanceDateTime;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}
}
