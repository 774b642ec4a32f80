package com.w3i.offerwall;

/**
 * Told which action the dialog offered (W3iPublisher.ACTION_RATE_APP or ACTION_UPGRADE_APP) and whether
 * the user took it.
 */
public interface W3iClickListenerV2 extends W3iClickListenerBase {
	/**
	 * actionType tells rate from upgrade, so one listener can serve both dialogs.
	 */
	public void onClick(int actionType, boolean performed);
}
