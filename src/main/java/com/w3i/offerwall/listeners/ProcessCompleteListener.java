package com.w3i.offerwall.listeners;

/**
 * Told whether a download of items succeeded.
 */
public interface ProcessCompleteListener {
	public void onSuccess();

	public void onFailure();
}
