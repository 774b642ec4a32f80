package com.w3i.offerwall.listeners;

/**
 * Told how creating a session went: whether it worked, whether the AFPP offerwall is on, and the id.
 */
public interface W3iSessionListener {
	public void createSessionCompleted(boolean success, boolean isAfppOfferwallEnabled, long sessionId);
}
