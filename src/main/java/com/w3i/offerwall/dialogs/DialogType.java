package com.w3i.offerwall.dialogs;

/**
* Enumeration containing the different possible types of
* dialogs that can be added to a dialog queue.
*/
public enum DialogType {
	/**
	 * Type of {@link Dialog} that must be showed when
	 * a {@link UserCurrency} holder is featured.
	 */
	FEATURED_ALERT,
	/**
	 * Constants keep declaration order, so inserting one above this shifts its ordinal().
	 */
	CURRENCY_AWARDED,
	/**
	 * Type of {@link Dialog} that simply shows a message to
	 * the user and a "OK" button to dismiss the {@link Dialog}.
	 */
	MESSAGE,
	/**
	 * Type of {@link Dialog} used to report problems with the
	 * network connectivity from the device to the Offerwall Server.
	 */
	NETWORK_CONNECTIVITY_ISSUES
}
