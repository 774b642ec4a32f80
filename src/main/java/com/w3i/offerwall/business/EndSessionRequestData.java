package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of EndSession: the session id alone, not wrapped in a Session object.
 */
public class EndSessionRequestData {

	@SerializedName("SessionId")
	private long sessionId;

	/**
	 * Named setSessionID, unlike Session.setSessionId; it fills SessionId.
	 */
	public void setSessionID(long sessionId) {
		this.sessionId = sessionId;
	}
}
