package com.inneractive.api.ads;

/**
 * Stand-in for the Inneractive ad SDK's listener: the events an InneractiveAd reports, on the UI thread.
 */
public interface InneractiveAdListener {

	public void onIaAdClicked();

	public void onIaAdExpand();

	public void onIaAdExpandClosed();

	public void onIaAdReceived();

	public void onIaAdResize();

	public void onIaAdResizeClosed();

	public void onIaDismissScreen();

	public void onIaAdFailed();

	public void onIaDefaultAdReceived();
}
