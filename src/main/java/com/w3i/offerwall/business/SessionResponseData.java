package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to CreateSession: the new session, the device id the server knows the device by, and
 * whether the offerwall is on for this app.
 */
public class SessionResponseData {

	@SerializedName("Session")
	private Session session;

	@SerializedName("DeviceId")
	private String deviceId;

	/**
	 * False when the reply omits IsOfferwallEnabled.
	 */
	@SerializedName("IsOfferwallEnabled")
	private boolean offerwallEnabled;

	public Session getSession() {
		return session;
	}

	/**
	 * -1 when the reply holds no session.
	 */
	public long getSessionId() {
		// A Session without a SessionId still gives 0, so -1 marks only a reply with no Session.
		return session != null ? session.getSessionId() : -1;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean isOfferwallEnabled() {
		return offerwallEnabled;
	}
}
