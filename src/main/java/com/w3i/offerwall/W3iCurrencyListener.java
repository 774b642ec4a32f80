package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Told the balances a redemption handed over.
 */
public interface W3iCurrencyListener extends W3iListener {
	/**
	 * Gets no receipt id. W3iCurrencyListenerV2 adds it.
	 */
	public void onRedeem(List<Balance> balances);
}
