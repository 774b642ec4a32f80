package com.w3i.offerwall.ui;

/**
 * Told by SortingBar when the user picks another currency or sort order; both get the position
 * chosen in the spinner.
 */
public interface SortByListener {

	/**
	 * position is the spinner index, counted from 0.
	 */
	public void onCurrencyChange(int position);

	public void onSortSelectionChange(int position);
}
