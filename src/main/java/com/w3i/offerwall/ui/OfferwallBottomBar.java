package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.w3i.common.StringConstants;

/**
 * The strip under the offerwall screens, saying who powers them. Its height comes from the parent.
 */
public class OfferwallBottomBar extends TextView {

	/**
	 * One size per screen class; setScreensizes chooses among them and stores the result in size
	 * before it is read.
	 */
	private ScreenDependendSize textSize = new ScreenDependendSize(10, 12, 14, 16);

	public OfferwallBottomBar(Context context, DeviceScreenSize screenSize) {
		super(context);
		ScreenDependendSize.setScreensizes(screenSize, textSize);
		// COMPLEX_UNIT_PX makes the chosen size raw pixels, so it is not scaled again by density.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.size);
		setText(StringConstants.BOTTOM_BAR_POWERED_BY + StringConstants.BOTTOM_BAR_W3I_MOBILE_SOLUTIONS);
		setSingleLine(true);
		setGravity(Gravity.CENTER);
		// Black text stays readable on this light grey and on the GRAY some screens set.
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void release() {
		setText(null);
		// Dropping the background lets its drawable go together with the view.
		setBackgroundDrawable(null);
	}
}
