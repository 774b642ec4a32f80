package com.w3i.offerwall.maap;

import android.view.View;

/**
 * Told when a non-incented banner has been made: the banner, or null when none could be made.
 */
public interface BannerCreated {
	public void bannerCreated(View banner);
}
