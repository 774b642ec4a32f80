package com.w3i.offerwall.listeners;

import com.w3i.offerwall.business.CTAOffer;

import java.util.List;

/**
 * Told the call-to-action offers of a video offer, or false and null when there are none.
 */
public interface OnGetCTAOffersCompletedListener {
	public void onCompletion(boolean success, List<CTAOffer> offers);
}
