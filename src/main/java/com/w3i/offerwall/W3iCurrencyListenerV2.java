package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Told the receipt id and the balances a redemption handed over.
 */
public interface W3iCurrencyListenerV2 extends W3iListener {
	/**
	 * The same balances as W3iCurrencyListener, with the receipt id of the redemption first.
	 */
	public void onRedeem(String receiptId, List<Balance> balances);
}
