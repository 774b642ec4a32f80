package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost SDK's delegate: asked before a request or a display, told of the results.
 */
public interface ChartboostDelegate {

	public boolean shouldRequestInterstitial(String location);

	public boolean shouldDisplayInterstitial(String location);

	public boolean shouldRequestInterstitialsInFirstSession();

	public void didFailToLoadInterstitial(String location);

	public void didCacheInterstitial(String location);

	public void didClickInterstitial(String location);

	public void didCloseInterstitial(String location);

	public void didDismissInterstitial(String location);

	public void didShowInterstitial(String location);

	public void didCacheMoreApps();

	public void didClickMoreApps();

	public void didCloseMoreApps();

	public void didDismissMoreApps();

	public void didFailToLoadMoreApps();

	public void didShowMoreApps();

	public boolean shouldDisplayLoadingViewForMoreApps();

	public boolean shouldRequestMoreApps();

	public boolean shouldDisplayMoreApps();
}
