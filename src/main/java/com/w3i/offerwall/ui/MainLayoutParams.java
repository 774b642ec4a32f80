package com.w3i.offerwall.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

/**
 * Sizes the main panel of an offerwall screen inside its RelativeLayout root: the whole window on
 * small and normal screens, a centred panel of 85% of the current window on large ones. Built
 * again on every configuration change, so it follows the rotation.
 */
public class MainLayoutParams extends RelativeLayout.LayoutParams {

	private static final float LARGE_SCREEN_PART = 0.85f;

	public MainLayoutParams(Context context, DeviceScreenSize screenSize) {
		// MATCH_PARENT is set first, so small and normal screens keep the full window without
		// further rules.
		super(MATCH_PARENT, MATCH_PARENT);
		switch (screenSize.getScreenSize()) {
			case LARGE:
			case EXTRA_LARGE:
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				// e.g. a 1280x800 window gives a 1088x680 panel; the cast truncates any fraction.
				width = (int) (metrics.widthPixels * LARGE_SCREEN_PART);
				height = (int) (metrics.heightPixels * LARGE_SCREEN_PART);
				// Centred, so the remaining 15% is split evenly on both sides.
				addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
			default:
				break;
		}
	}
}
