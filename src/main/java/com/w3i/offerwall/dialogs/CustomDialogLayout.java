/*
 * Builds the dialog frame that CustomDialog fills: a white vertical layout whose rows are a title
 * line with a clickable close image, a padded body frame and a row of buttons. The constructor
 * makes every view once; the getters hand them to the dialog, which sets texts, visibility and
 * listeners on them. destroy clears the close image and listener and empties the body, so the
 * layout is not meant to be reused after it.
 */
package com.w3i.offerwall.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.manager.ImageService;

/**
 * The layout of CustomDialog: a title row with a close icon, a body, and a row of three buttons
 * with ids 3001 (positive), 3002 (neutral) and 3003 (negative).
 */
public class CustomDialogLayout extends LinearLayout {

	/**
	 * Each field is set once while the constructor runs (title and close in createTitleRow, the
	 * buttons in createButtonRow), so none is null after construction.
	 */
	private TextView title;
	private ImageView close;
	private FrameLayout body;
	private Button positive;
	private Button neutral;
	private Button negative;

	public CustomDialogLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Each addView appends, so the call order fixes the rows from top to bottom: title, body,
		// buttons.
		createTitleRow(context);
		body = new FrameLayout(context);
		body.setPadding(10, 10, 10, 10);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		createButtonRow(context);
	}

	private void createTitleRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(10, 10, 10, 10);

		title = new TextView(context);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		// Width 0 with weight 1 gives the title all the width left after the close image, which
		// pushes the image to the right end.
		row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		close = new ImageView(context);
		close.setImageDrawable(new ImageService().getDrawableImage(context, "close_button.png"));
		// Clicks reach whatever listener the dialog sets on the image; CustomAlertDialog hides it
		// instead.
		close.setClickable(true);
		row.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void createButtonRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		// The buttons sit left to right as positive, neutral, negative, each with weight 1; hidden
		// ones take no space, so two visible buttons get half the row each.
		positive = createButton(context, row, 3001);
		neutral = createButton(context, row, 3002);
		negative = createButton(context, row, 3003);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Buttons start hidden; CustomDialog shows those that have a text.
	 */
	private Button createButton(Context context, LinearLayout row, int id) {
		Button button = new Button(context);
		button.setId(id);
		button.setVisibility(View.GONE);
		row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public ImageView getClose() {
		return close;
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * Replaces the body; null leaves it empty.
	 */
	public void setBody(View view) {
		// Clearing first keeps at most one body view at a time.
		body.removeAllViews();
		if (view != null) {
			body.addView(view);
		}
	}

	public Button getPositiveButton() {
		return positive;
	}

	public Button getNeutralButton() {
		return neutral;
	}

	public Button getNegativeButton() {
		return negative;
	}

	/**
	 * Lets go of the close image and the body. The getters still return their views.
	 */
	public void destroy() {
		close.setImageDrawable(null);
		close.setOnClickListener(null);
		body.removeAllViews();
	}
}
