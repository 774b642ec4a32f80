package com.w3i.offerwall.maap;

import com.w3i.offerwall.business.SaveOfferClickResponseData;

/**
 * The reply to the MAAP offer click; the same keys as SaveOfferClick's.
 */
public class MAAPSaveOfferClickResponseData extends SaveOfferClickResponseData {

	/**
	 * Another name for getRedirectURL, so it reads the same value.
	 */
	public String getRedirectUrl() {
		return getRedirectURL();
	}
}
