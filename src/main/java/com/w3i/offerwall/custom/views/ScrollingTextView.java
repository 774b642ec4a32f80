package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A single line that scrolls sideways, for ever, when it is too long to fit.
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A value of -1 makes the marquee repeat without end. It scrolls only with the single line
		// and the marquee ellipsize set above.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * The marquee runs only in a focused view, so this view always says it is.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
