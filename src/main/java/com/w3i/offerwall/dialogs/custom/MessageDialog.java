package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.manager.ImageService;

/**
 * A dialog with a title (and an optional icon), a message, one button and a close control. Its
 * listeners can be set before or after show().
 */
public class MessageDialog extends BaseDialog {

	/**
	 * Fixed ids let callers look up the title and the button views.
	 */
	public static final int ID_TITLE = 7001;
	public static final int ID_BUTTON = 7003;

	private DialogTitleLayout title;
	private TextView message;
	private Button button;
	private View.OnClickListener onCloseListener;

	public MessageDialog(Context context) {
		super(context);
		// This is MessageDialog's own private init, not a second run of BaseDialog's. BaseDialog's
		// init has already built the content layout in super.
		init();
	}

	private void init() {
		// A nine-patch, so the background stretches with the dialog's size.
		setDialogBackground(new ImageService().getNinePatchDrawableImage(getContext(), "cta_dialog_bg.9.png"));

		title = new DialogTitleLayout(getContext());
		title.setId(ID_TITLE);
		title.showClose(new View.OnClickListener() {

			public void onClick(View v) {
				close(v);
			}
		});
		addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		message = new TextView(getContext());
		message.setTextColor(Color.WHITE);
		message.setTextSize(16);
		message.setPadding(15, 10, 15, 10);
		// Weight 1 gives the message the spare height, which keeps the button at the bottom.
		addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		button = new Button(getContext());
		button.setId(ID_BUTTON);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(10, 5, 10, 15);
		addView(button, params);

		// Back closes it as the close control does.
		setCancelable(true);
		setOnCancelListener(new OnCancelListener() {

			public void onCancel(android.content.DialogInterface dialog) {
				// No view is involved on back, so the close listener is given null.
				close(null);
			}
		});
	}

	/**
	 * Dismisses first, so the close listener always sees a dialog that is already closed.
	 */
	private void close(View v) {
		dismiss();
		if (onCloseListener != null) {
			onCloseListener.onClick(v);
		}
	}

	@Override
	public void setTitle(CharSequence text) {
		// The title layout takes a String. A null CharSequence stays null.
		title.setTitle(text == null ? null : text.toString());
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	/**
	 * Null shows no icon.
	 */
	public void setIcon(Drawable icon) {
		// A null icon leaves any earlier icon in place.
		if (icon != null) {
			title.setIcon(icon);
		}
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * Called after the dialog is dismissed by its close control or by back; the view is null for
	 * back.
	 */
	public void setOnCloseListener(View.OnClickListener listener) {
		onCloseListener = listener;
	}
}
