package com.w3i.advertiser;

/**
 * Keeps the session id of the publisher's CreateSession; -1 until one is set.
 */
public class AdvertiserSessionManager {

	/**
	 * -1 means no session yet. setPublisherSession accepts any value, -1 included.
	 */
	private static long session = -1;

	public static void setPublisherSession(long sessionId) {
		session = sessionId;
	}

	public static long getAdvertiserSession() {
		return session;
	}
}
