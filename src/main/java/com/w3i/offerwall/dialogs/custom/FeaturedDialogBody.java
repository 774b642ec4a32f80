package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.common.StringConstants;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.custom.views.CustomImageView;

/**
 * The body of the featured offer dialog: the offer's icon, name and description, and a button.
 */
public class FeaturedDialogBody extends LinearLayout {

	private static final int ICON_SIZE = 72;

	private CustomImageView icon;
	private TextView name;
	private TextView description;
	private Button button;

	public FeaturedDialogBody(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(10, 10, 10, 10);

		LinearLayout offerRow = new LinearLayout(context);
		offerRow.setGravity(Gravity.CENTER_VERTICAL);
		icon = new CustomImageView(context);
		LayoutParams params = new LayoutParams(ICON_SIZE, ICON_SIZE);
		params.setMargins(0, 0, 10, 0);
		offerRow.addView(icon, params);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		name = new TextView(context);
		name.setTextColor(Color.WHITE);
		name.setTextSize(18);
		name.setTypeface(Typeface.DEFAULT_BOLD);
		description = new TextView(context);
		description.setTextColor(Color.WHITE);
		description.setTextSize(14);
		texts.addView(name);
		texts.addView(description);
		offerRow.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(offerRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		button = new Button(context);
		button.setText(StringConstants.FEATURED_OFFER_POSITIVE_BUTTON);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, 10, 0, 0);
		addView(button, params);
	}

	/**
	 * Shows the offer's name, short description and icon.
	 */
	public void setOffer(OfferFull offer) {
		setOfferName(offer.getDisplayName());
		setOfferDescription(offer.getShortConversionActionMessage());
		icon.setImageFromInternet(offer.getSmallIconUrl());
	}

	public void setOfferName(String text) {
		name.setText(text);
	}

	public void setOfferDescription(String text) {
		description.setText(text);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	/**
	 * Clicks on the icon.
	 */
	public void setOnOfferClickListener(View.OnClickListener listener) {
		icon.setOnClickListener(listener);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	public void release() {
		icon.setOnClickListener(null);
		icon.release();
		button.setOnClickListener(null);
		removeAllViews();
	}
}
