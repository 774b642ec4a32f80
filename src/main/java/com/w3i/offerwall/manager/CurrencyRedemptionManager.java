package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;

/**
 * Keeps the last device balance being redeemed in the shared preferences, so that every instance, in
 * this run or the next, knows the time of that balance.
 */
public class CurrencyRedemptionManager {

	private SharedPreferenceManager spm = new SharedPreferenceManager();

	public void setDeviceBalance(GetDeviceBalanceResponseData balance) {
		// Stored as Gson JSON, which getBalanceDateTime parses back through JsonParserFactory.
		spm.storeAvailableBalanceResponse(new Gson().toJson(balance));
	}

	/**
	 * The BalanceDateTime of the stored balance, or null when none is stored.
	 */
	public String getBalanceDateTime() {
		GetDeviceBalanceResponseData balance = JsonParserFactory.getAvailableDeviceBalance(spm.getAvailableBalanceResponse());
		return balance != null ? balance.getBalanceDateTime() : null;
	}
}
