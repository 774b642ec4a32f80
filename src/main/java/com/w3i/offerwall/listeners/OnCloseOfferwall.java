package com.w3i.offerwall.listeners;

/**
 * Told when the offerwall is to close.
 */
public interface OnCloseOfferwall {
	public void closeOfferwall();
}
