package com.w3i.advertiser.communication;

import com.w3i.common.Response;

/**
 * The reply to ActionTakenRequest; only its status counts.
 */
public class ActionTakenResponse extends Response {

	/**
	 * Adds no fields. Status and body come from Response.
	 */
	public ActionTakenResponse() {
	}
}
