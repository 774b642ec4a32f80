package com.w3i.offerwall;

/**
 * Marker of the listeners the rate and upgrade dialogs report to: W3iClickListener or W3iClickListenerV2.
 */
public interface W3iClickListenerBase {
}
