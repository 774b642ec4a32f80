package com.w3i.offerwall.listeners;

/**
 * Told whether a call that caches or prepares something succeeded.
 */
public interface ResponseListener {
	public void onComplete(boolean success);
}
