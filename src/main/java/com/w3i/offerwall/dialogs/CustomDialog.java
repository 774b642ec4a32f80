/*
 * A title-less dialog whose content is a CustomDialogLayout with a close icon, a title, a body
 * view and three buttons. The setters store button text and click listeners, and show() applies
 * them; once the dialog has been shown, the setters apply them immediately. A null text hides its
 * button, and onStop drops the listeners and tears the layout down.
 */
package com.w3i.offerwall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class CustomDialog extends Dialog {

	private String titleText = null;

	private String positiveText = null;

	private String negativeText = null;

	private String neutralText = null;

	private View.OnClickListener positiveListener;

	private View.OnClickListener neutralListener;

	private View.OnClickListener negativeListener;

	/**
	 * Set by show() and never cleared here; while it is true, the button setters update the layout
	 * at once.
	 */
	private boolean isVisible = false;

	private CustomDialogLayout layout = null;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new CustomDialogLayout(context);
		setContentView(layout);

		ImageView close = layout.getClose();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog.this.dismiss();
			}
		});
	}

	public void setPositiveButtonText(String text, View.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		if (isVisible) {
			showHideButton(3001, text, listener);
		}
	}

	public void setPositiveButtonText(String text) {
		// A null listener leaves the button shown but without a click action.
		setPositiveButtonText(text, null);
	}

	public void setNeutralButtonText(String text, View.OnClickListener listener) {
		neutralListener = listener;
		neutralText = text;
		if (isVisible) {
			showHideButton(3002, text, listener);
		}
	}

	public void setNegativeButtonText(String text, View.OnClickListener listener) {
		negativeListener = listener;
		negativeText = text;
		if (isVisible) {
			showHideButton(3003, text, listener);
		}
	}

	/**
	 * Looks the button up in the layout by id, with 3001 for positive, 3002 for neutral and 3003
	 * for negative; if no button is found, nothing happens.
	 */
	private void showHideButton(int id, String text, View.OnClickListener listener) {
		Button btn = (Button) layout.findViewById(id);
		if (text == null) {
			if (btn != null) {
				btn.setVisibility(View.GONE);
			}
		}
		else {
			if (btn != null) {
				btn.setText(text);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(listener);
			}
		}
	}

	public void setTitle(String title) {
		titleText = title;
		// Written to the layout now and also kept, because show() sets the title again from
		// titleText.
		layout.getTitle().setText(title);
	}

	public void setBody(View body) {
		layout.setBody(body);
	}

	@Override
	public void show() {
		isVisible = true;

		// Reapplies every stored button and the title before the window appears, so values set
		// before show() take effect.
		showHideButton(3001, positiveText, positiveListener);
		showHideButton(3002, neutralText, neutralListener);
		showHideButton(3003, negativeText, negativeListener);

		layout.getTitle().setText(titleText);
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		positiveListener = null;
		neutralListener = null;
		negativeListener = null;
		// The layout's buttons are unhooked as well, because clearing the fields alone would leave
		// the listeners attached to the views.
		layout.getPositiveButton().setOnClickListener(null);
		layout.getNeutralButton().setOnClickListener(null);
		layout.getNegativeButton().setOnClickListener(null);
		layout.removeAllViews();
		layout.destroy();
	}

	protected ViewGroup getLayout() {
		return layout;
	}

	public boolean isVisible() {
		return isVisible;
	}
}
