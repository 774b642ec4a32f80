package com.w3i.advertiser;

/**
 * Told the outcome of each advertiser request sent (appWasRun, actionTaken, a tracked purchase),
 * possibly on a worker thread.
 */
public interface W3iAdvertiser {

	/**
	 * Boxed, but AdvertiserRequestManager passes a primitive, so it is never null from there.
	 */
	void onActionComplete(Boolean success);
}
