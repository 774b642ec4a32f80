package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.enums.SortOrder;

/**
 * Holds the downloaded offers and the offer last clicked. The single instance is kept in
 * ManagementService.
 */
public class OfferManager extends ItemManager<OfferBasic> {

	private OfferBasic selectedOffer;

	private OfferManager() {
	}

	public static synchronized OfferManager getInstance() {
		// The instance lives in ManagementService; the synchronization keeps concurrent first
		// calls from storing two.
		OfferManager retVal = ManagementService.getInstance().getOfferManager();
		if (retVal == null) {
			retVal = new OfferManager();
			ManagementService.getInstance().setOfferManager(retVal);
		}
		return retVal;
	}

	/**
	 * The range of the next batch, in the given sort order.
	 */
	public OfferDownloadParams getDownloadParams(SortOrder sortOrder) {
		// The range is the default one from ItemManager; only the sort order is added to it.
		DownloadParams params = getDownloadParams();
		return new OfferDownloadParams(params.getStart(), params.getStop(), sortOrder);
	}

	/**
	 * Replaces the previous selection; null clears it.
	 */
	public void setSelectedOffer(OfferBasic offer) {
		selectedOffer = offer;
	}
}
