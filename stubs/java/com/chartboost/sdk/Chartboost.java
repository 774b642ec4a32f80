/*
 * Unlike the Chartboost SDK, which loads and draws ads over the network, this stub calls the
 * delegate at once on the caller's thread. It also ignores the app id and signature, and install
 * does nothing.
 */
package com.chartboost.sdk;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;

/**
 * Stand-in for the Chartboost SDK's shared instance. No network and nothing drawn: caching asks the
 * delegate shouldRequest… and reports didCache…; showing asks shouldDisplay…, reports didShow… and
 * uses up what was cached there.
 */
public class Chartboost {

	private static final String DEFAULT_LOCATION = "Default";

	private static Chartboost shared;

	private ChartboostDelegate delegate;
	private final Set<String> cachedInterstitials = new HashSet<String>();
	private boolean cachedMoreApps;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void install() {
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location)) {
			cachedInterstitials.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public boolean hasCachedInterstitial() {
		return hasCachedInterstitial(DEFAULT_LOCATION);
	}

	public boolean hasCachedInterstitial(String location) {
		return cachedInterstitials.contains(location);
	}

	public void showInterstitial() {
		showInterstitial(DEFAULT_LOCATION);
	}

	public void showInterstitial(String location) {
		if (delegate.shouldDisplayInterstitial(location)) {
			cachedInterstitials.remove(location);
			delegate.didShowInterstitial(location);
		}
	}

	public void cacheMoreApps() {
		if (delegate.shouldRequestMoreApps()) {
			cachedMoreApps = true;
			delegate.didCacheMoreApps();
		}
	}

	public boolean hasCachedMoreApps() {
		return cachedMoreApps;
	}

	public void showMoreApps() {
		if (delegate.shouldDisplayMoreApps()) {
			cachedMoreApps = false;
			delegate.didShowMoreApps();
		}
	}
}
