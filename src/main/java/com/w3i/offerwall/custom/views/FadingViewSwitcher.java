/*
 * Both constructors call init, so the fades are in place however the switcher is created, whether
 * from code or from layout XML.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ViewSwitcher;

/**
 * A ViewSwitcher whose children fade into each other.
 */
public class FadingViewSwitcher extends ViewSwitcher {

	/**
	 * In milliseconds, as Animation.setDuration takes it. Both fades share this length, so the
	 * outgoing and incoming children fade over the same time.
	 */
	private static final int FADE_DURATION = 500;

	public FadingViewSwitcher(Context context) {
		super(context);
		init();
	}

	public FadingViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		Animation in = new AlphaAnimation(0, 1);
		in.setDuration(FADE_DURATION);
		Animation out = new AlphaAnimation(1, 0);
		out.setDuration(FADE_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}
}
