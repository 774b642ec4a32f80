package com.w3i.offerwall;

/**
 * Marker of the listeners a currency redemption reports to: W3iCurrencyListener or W3iCurrencyListenerV2.
 */
public interface W3iListener {
}
