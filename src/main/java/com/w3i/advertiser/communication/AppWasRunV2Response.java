package com.w3i.advertiser.communication;

import com.w3i.common.Response;

/**
 * The reply to AppWasRunV2Request; only its status counts.
 */
public class AppWasRunV2Response extends Response {

	/**
	 * Adds no fields. Status and body come from Response.
	 */
	public AppWasRunV2Response() {
	}
}
