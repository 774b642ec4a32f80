package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.View;

/**
 * The title of the featured offer dialog: a DialogTitleLayout with a close button.
 */
public class FeaturedDialogTitle extends DialogTitleLayout {

	public FeaturedDialogTitle(Context context) {
		super(context);
	}

	public void setOnCloseClickListener(View.OnClickListener listener) {
		// Setting a listener is also what makes the close control appear.
		showClose(listener);
	}
}
