/*
 * Tracks the current server session as a static SessionResponseData that is replaced through
 * setSessionResponse, and reports the session id as -1 when there is none. The id of an ended
 * session is written to SharedPreferenceManager by endSession, and it is read back when the next
 * create-session request is built. The network calls for creating and ending sessions are
 * delegated to ServerRequestManager.
 */
package com.w3i.offerwall.manager;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.util.Utilities;

public class SessionManager {
	/**
	 * The same -1 that getSessionId returns when there is no session.
	 */
	public static final long NO_PREVIOUS_SESSION_ID = -1;
	
	private static SessionResponseData sessionResponse;
	
	private SessionManager() { }

	public static long getSessionId() {
		return (sessionResponse != null ? sessionResponse.getSessionId() : -1);
	}
	
	public static boolean hasPreviousSessionId() {
		return (getPreviousSessionId() != NO_PREVIOUS_SESSION_ID);
	}
	
	public static long getPreviousSessionId() {
		// Reads the stored value through a new SharedPreferenceManager on each call.
		return new SharedPreferenceManager().getPreviousSessionId();
	}

	public static SessionResponseData getSessionResponse() {
		return sessionResponse;
	}

	public static void setSessionResponse(SessionResponseData pSessionResponse) {
		sessionResponse = pSessionResponse;
	}
	
	public static boolean hasSession() {
		return sessionResponse != null;
	}
	
	public static void clearSession() {
		sessionResponse = null;
	}

	public static void createSession() {
		createSession(null);
	}
	
	/**
	 * The callback ignores the response string and reads the static sessionResponse instead, so it
	 * reports success only if that response was stored before the callback ran; otherwise the
	 * listener gets false, false, 0.
	 */
	public static void createSession(final W3iSessionListener listener) {
		ServerRequestManager.getInstance().createSession(new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String response) {
				if (listener != null) {
					if (sessionResponse != null) {
						listener.createSessionCompleted(hasSession(), sessionResponse.isOfferwallEnabled(), getSessionId());
					} else {
						listener.createSessionCompleted(false, false, 0);
					}
				}
			}
		});
	}

	/**
	 * Saves the current id and a UTC end time as the previous session before ending it, so the
	 * next create request can send them; this is skipped if preferences are uninitialized or the
	 * id is not positive. sessionResponse itself is not cleared here.
	 */
	public static void endSession() {
		if (SharedPreferenceManager.isInitialized()) {
			if (sessionResponse != null && sessionResponse.getSessionId() > 0) {
				
				Log.d("SessionManager: Storing current session in SharedPreferneces as previous session");
				
				SharedPreferenceManager spm = new SharedPreferenceManager();
				spm.storePreviousSessionId(sessionResponse.getSessionId());
				spm.storePreviousSessionEndTime(Utilities.getDateTimeUtcAsString());
			}
		}
		
		ServerRequestManager.getInstance().endSession();
	}
}
