package com.w3i.offerwall.enums;

import com.w3i.common.StringConstants;

/**
 * The orders the offerwall can be sorted in. The label shows in the sort spinner; the value is sent as
 * the offers request's SortColumn.
 */
public enum SortOrder {
	/**
	 * These numbers go to the server as SortColumn, so changing one changes the sort it asks for.
	 */
	CURRENCY(StringConstants.REWARDS_CURRENCY, 1),
	PRICE(StringConstants.REWARDS_PRICE, 2),
	NAME(StringConstants.REWARDS_NAME, 3);

	private final String label;
	private final int sortOrderValue;

	private SortOrder(String label, int sortOrderValue) {
		this.label = label;
		this.sortOrderValue = sortOrderValue;
	}

	public int getSortOrderValue() {
		return sortOrderValue;
	}

	@Override
	public String toString() {
		return label;
	}
}
