/*
 * Holds version strings, and ADVERTISER reuses PUBLISHER, so both always match.
 */
package com.w3i.common;

public class Version {

	public static final String PUBLISHER = "3.2.0";
	public static final String ADVERTISER = PUBLISHER;
	public static final String BUGFIX = "f77b4726-b37f-4e73-adc0-308925fade82";

}
