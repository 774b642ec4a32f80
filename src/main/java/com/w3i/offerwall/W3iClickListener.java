package com.w3i.offerwall;

/**
 * Told whether the user took the action the dialog offered.
 */
public interface W3iClickListener extends W3iClickListenerBase {
	/**
	 * Carries no action type. W3iClickListenerV2 adds it.
	 */
	public void onClick(boolean performedAction);
}
