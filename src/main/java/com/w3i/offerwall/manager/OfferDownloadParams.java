package com.w3i.offerwall.manager;

import com.w3i.offerwall.enums.SortOrder;

/**
 * The range of offers to download next and the order to sort them in.
 */
public class OfferDownloadParams extends DownloadParams {

	private SortOrder sortDirection;

	public OfferDownloadParams(int start, int stop, SortOrder sortDirection) {
		super(start, stop);
		this.sortDirection = sortDirection;
	}

	public SortOrder getSortDirection() {
		return sortDirection;
	}
}
