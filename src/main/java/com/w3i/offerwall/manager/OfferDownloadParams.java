package com.w3i.offerwall.manager;

import com.w3i.offerwall.enums.SortOrder;

/**
 * The range of offers to download next and the order to sort them in.
 */
public class OfferDownloadParams extends DownloadParams {

	/**
	 * Stored as given, null included, and read back by getSortOrder().
	 */
	private SortOrder sortOrder;

	public OfferDownloadParams(int start, int stop, SortOrder sortOrder) {
		super(start, stop);
		this.sortOrder = sortOrder;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}
}
