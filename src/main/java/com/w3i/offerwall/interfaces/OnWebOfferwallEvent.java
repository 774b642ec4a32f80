package com.w3i.offerwall.interfaces;

/**
 * The web offerwall's links that act on the app: w3i:dismissView and w3i:sendFeedback.
 */
public interface OnWebOfferwallEvent {

	/**
	 * Runs for the w3i:dismissView link.
	 */
	public void closeOfferwall();

	/**
	 * Runs for the w3i:sendFeedback link.
	 */
	public void sendFeedback();
}
