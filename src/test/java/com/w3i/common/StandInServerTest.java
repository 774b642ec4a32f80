package com.w3i.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonParser;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

	/**
	 * CreateSessionRequest is still left out of the build, so this sends its URL and action as it
	 * sets them.
	 */
	private static class SessionRequest extends Request {
		SessionRequest(String url, String body) {
			super(url, body, "CreateSession", HTTP_ACTION.POST);
		}

		@Override
		public boolean shouldExecute() {
			return true;
		}

		@Override
		public void generateRequest() {
		}

		@Override
		public Response generateResponse() {
			return new Response();
		}
	}

	@Test
	public void theCodesHostsReachTheStandIn() throws Exception {
		StandInServer.ensureStarted();
		HTTPServiceManager manager = new HTTPServiceManager();
		Response session = manager.execute(new SessionRequest(
				"https://api.offerwall.example/PublicServices/MobileTrackingApiRestV1.svc/Session/Get",
				"{\"Udids\":{\"AndroidId\":\"a1\"},\"AppId\":11103}"));
		assertEquals(200, session.getStatusCode());
		long sessionId = JsonParser.parseString(session.getResponse()).getAsJsonObject()
				.getAsJsonObject("Session").get("SessionId").getAsLong();
		assertTrue(sessionId > 0);

		Response unknown = manager.execute(new SessionRequest(
				"https://api.offerwall.example/PublicServices/MobileTrackingApiRestV1.svc/Nothing/Get", "{}"));
		assertEquals(404, unknown.getStatusCode());
		manager.release();
	}
}
