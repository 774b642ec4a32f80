package com.w3i.offerwall.manager;

import android.view.View;
import android.view.ViewGroup;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.custom.views.Banner;

/**
 * Holds the one featured-offer banner and the parent it was put in. Each call does nothing while no
 * banner exists.
 */
public class BannerManager {

	/**
	 * Static, so there is one banner per process. Its views hold the parent's Context until
	 * release.
	 */
	private static Banner banner;
	private static ViewGroup parent;

	/**
	 * Puts a new, hidden banner in the parent at the given index (clamped to the parent's children);
	 * it shows once its offer arrives. Null params give a full-width banner.
	 */
	public static void createBanner(ViewGroup parentView, ViewGroup.LayoutParams params, int index) {
		// Any earlier banner is removed first, so at most one is ever attached.
		release();
		banner = new Banner(parentView.getContext());
		banner.setVisibility(View.GONE);
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Clamped to 0 through the child count. An index of 9 with 3 children becomes 3, the end,
		// and -1 becomes 0.
		index = Math.max(0, Math.min(index, parentView.getChildCount()));
		parentView.addView(banner, index, params);
		// Remembered so that release can take the banner out of this same parent.
		parent = parentView;
	}

	public static void setBannerOffer(OfferFull offer) {
		if (banner != null) {
			banner.setOffer(offer);
		}
	}

	public static void setBannerVisibility(int visibility) {
		if (banner != null) {
			banner.setVisibility(visibility);
		}
	}

	public static void setBannerLayoutParams(ViewGroup.LayoutParams params) {
		if (banner != null) {
			banner.setLayoutParams(params);
		}
	}

	/**
	 * Takes the banner out of its parent and lets both go.
	 */
	public static void release() {
		if (banner != null) {
			if (parent != null) {
				parent.removeView(banner);
			}
			banner.release();
		}
		banner = null;
		parent = null;
	}
}
