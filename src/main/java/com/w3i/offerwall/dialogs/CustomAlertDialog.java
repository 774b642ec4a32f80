package com.w3i.offerwall.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.w3i.offerwall.listeners.OnDialogButtonClick;

/**
 * A CustomDialog with a title, a message and up to three buttons, like an AlertDialog. A null text
 * hides its button; a click tells the listener which button it was, as DialogInterface.BUTTON_*.
 * It has no close icon, so it ends only through a button.
 */
public class CustomAlertDialog extends CustomDialog {

	private OnDialogButtonClick listener;

	public CustomAlertDialog(Context context, String title, String message, String positiveText, String negativeText,
			String neutralText, OnDialogButtonClick listener) {
		super(context);
		this.listener = listener;
		((CustomDialogLayout) getLayout()).getClose().setVisibility(View.GONE);

		setTitle(title);
		// The message is plain black text inside the body frame.
		TextView body = new TextView(context);
		body.setTextColor(Color.BLACK);
		body.setText(message);
		setBody(body);

		setPositiveButtonText(positiveText, onButton(DialogInterface.BUTTON_POSITIVE));
		setNegativeButtonText(negativeText, onButton(DialogInterface.BUTTON_NEGATIVE));
		setNeutralButtonText(neutralText, onButton(DialogInterface.BUTTON_NEUTRAL));
	}

	/**
	 * Each button gets its own listener, bound to its DialogInterface constant. With a null
	 * listener, clicks do nothing.
	 */
	private View.OnClickListener onButton(final int which) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The dialog itself is handed to the listener, which decides what follows the
					// click.
					listener.onClick(CustomAlertDialog.this, which);
				}
			}
		};
	}
}
