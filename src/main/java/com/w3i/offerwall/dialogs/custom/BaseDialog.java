package com.w3i.offerwall.dialogs.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A dialog without a title bar, on a transparent window, whose content is a vertical LinearLayout
 * that subclasses fill with addView.
 */
public abstract class BaseDialog extends Dialog {

	private LinearLayout layout;

	public BaseDialog(Context context) {
		// Both constructors run the same init, so the content layout always exists before a
		// subclass adds views.
		super(context);
		init();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		// This must come before setContentView, since the window no longer accepts features once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With a transparent window, the only background seen is the layout's own, set through
		// setDialogBackground.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
	}

	public void addView(View view) {
		layout.addView(view);
	}

	public void addView(View view, ViewGroup.LayoutParams params) {
		layout.addView(view, params);
	}

	/**
	 * Null removes the background.
	 */
	public void setDialogBackground(Drawable background) {
		layout.setBackgroundDrawable(background);
	}
}
