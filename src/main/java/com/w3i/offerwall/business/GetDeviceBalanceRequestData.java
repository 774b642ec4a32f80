package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of GetDeviceBalance: the time of this request and that of the last balance redeemed.
 */
public class GetDeviceBalanceRequestData {

	@SerializedName("Session")
	private Session session;

	/**
	 * The time of this request, sent as text in whatever form the caller supplies.
	 */
	@SerializedName("BalanceDateTime")
	private String balanceDateTime;

	/**
	 * The time of the last balance redeemed, so the server can tell what is new since then.
	 */
	@SerializedName("PreviousBalanceDateTime")
	private String previousBalanceDateTime;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}

	public void setPreviousBalanceDateTime(String previousBalanceDateTime) {
		this.previousBalanceDateTime = previousBalanceDateTime;
	}
}
