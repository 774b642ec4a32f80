package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The session a request belongs to, sent as {"SessionId": id}.
 */
public class Session {

	/**
	 * A primitive, so 0 when the JSON has no SessionId.
	 */
	@SerializedName("SessionId")
	private long sessionId;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
}
