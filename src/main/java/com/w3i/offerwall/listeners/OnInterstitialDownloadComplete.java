package com.w3i.offerwall.listeners;

/**
 * Told whether a non-incented interstitial was downloaded.
 */
public interface OnInterstitialDownloadComplete {
	public void downloadComplete(boolean success);
}
