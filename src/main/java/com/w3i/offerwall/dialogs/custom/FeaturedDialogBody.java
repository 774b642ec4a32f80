/*
 * Lays out the featured offer: an OfferLayout row with the offer's icon, name and description, and
 * a centred button under it. The setters write straight into the row's package-visible views.
 * release clears the click listeners and the row's image and offer, then removes the child views.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.w3i.common.StringConstants;
import com.w3i.offerwall.business.OfferFull;

/**
 * The body of the featured offer dialog: the offer's icon, name and description, and a button.
 */
public class FeaturedDialogBody extends LinearLayout {

	private OfferLayout offerRow;
	private Button button;

	public FeaturedDialogBody(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(10, 10, 10, 10);

		offerRow = new OfferLayout(context);
		// OfferLayout pads itself by 10 on each side; clearing that avoids 20 pixels of padding on
		// top of this layout's own 10.
		offerRow.setPadding(0, 0, 0, 0);
		addView(offerRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		button = new Button(context);
		// Default text; setButtonText replaces it.
		button.setText(StringConstants.FEATURED_OFFER_POSITIVE_BUTTON);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, 10, 0, 0);
		addView(button, params);
	}

	/**
	 * Shows the offer's name, short description and icon.
	 */
	public void setOffer(OfferFull offer) {
		setOfferName(offer.getDisplayName());
		// The description is the offer's short conversion action message, not a CTA offer's short
		// message.
		setOfferDescription(offer.getShortConversionActionMessage());
		offerRow.icon.setImageFromInternet(offer.getSmallIconUrl());
	}

	public void setOfferName(String text) {
		offerRow.name.setText(text);
	}

	public void setOfferDescription(String text) {
		offerRow.message.setText(text);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	/**
	 * Clicks on the icon.
	 */
	public void setOnOfferClickListener(View.OnClickListener listener) {
		// Only the icon takes this listener, not the rest of the row.
		offerRow.icon.setOnClickListener(listener);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	public void release() {
		// Listeners are cleared before the views are removed, so a detached view does not keep the
		// caller's listener.
		offerRow.icon.setOnClickListener(null);
		offerRow.release();
		button.setOnClickListener(null);
		removeAllViews();
	}
}
