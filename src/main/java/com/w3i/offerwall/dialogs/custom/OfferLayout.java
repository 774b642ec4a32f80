/*
 * Shows one offer as a row: a fixed square icon, then a column with a bold name over a smaller
 * message, all in white. setOffer keeps the offer for getCTAOffer and fills the three views,
 * loading the icon from its URL. release lets go of the icon image, the row's own click listener
 * and the offer.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.custom.views.CustomImageView;

/**
 * One page of the CTA dialog: an offer's icon, name and short message. The whole page is
 * clickable.
 */
public class OfferLayout extends LinearLayout {

	/**
	 * Raw pixels, since LayoutParams take pixels; the icon is 72 by 72 on every density.
	 */
	private static final int ICON_SIZE = 72;

	// The featured offer dialog's body shows its offer in the same row.
	CustomImageView icon;
	TextView name;
	TextView message;
	private CTAOffer offer;

	public OfferLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(10, 10, 10, 10);

		icon = new CustomImageView(context);
		LayoutParams params = new LayoutParams(ICON_SIZE, ICON_SIZE);
		params.setMargins(0, 0, 10, 0);
		addView(icon, params);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		name = new TextView(context);
		name.setTextColor(Color.WHITE);
		name.setTextSize(18);
		name.setTypeface(Typeface.DEFAULT_BOLD);
		message = new TextView(context);
		message.setTextColor(Color.WHITE);
		message.setTextSize(14);
		texts.addView(name);
		texts.addView(message);
		// Width 0 with weight 1 gives the texts whatever width is left after the icon and its 10
		// pixel right margin.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setOffer(CTAOffer offer) {
		// getCTAOffer returns this until release sets it back to null.
		this.offer = offer;
		name.setText(offer.getDisplayName());
		message.setText(offer.getShortMessage());
		icon.setImageFromInternet(offer.getSmallIconUrl());
	}

	public CTAOffer getCTAOffer() {
		return offer;
	}

	public void release() {
		// Clears the listener set on this row, not the one on the icon.
		icon.release();
		setOnClickListener(null);
		offer = null;
	}
}
