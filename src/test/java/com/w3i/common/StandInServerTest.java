package com.w3i.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonParser;

import com.w3i.offerwall.communication.requests.CreateSessionRequest;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

	@Test
	public void theCodesHostsReachTheStandIn() throws Exception {
		StandInServer.ensureStarted();
		HTTPServiceManager manager = new HTTPServiceManager();
		Response session = manager.execute(new TestRequest(new CreateSessionRequest().getUrl(),
				"{\"Udids\":{\"AndroidId\":\"a1\"},\"AppId\":11103}", Request.HTTP_ACTION.POST));
		assertEquals(200, session.getStatusCode());
		long sessionId = JsonParser.parseString(session.getResponse()).getAsJsonObject()
				.getAsJsonObject("Session").get("SessionId").getAsLong();
		assertTrue(sessionId > 0);

		Response unknown = manager.execute(new TestRequest(
				"https://api.offerwall.example/PublicServices/MobileTrackingApiRestV1.svc/Nothing/Get", "{}", Request.HTTP_ACTION.POST));
		assertEquals(404, unknown.getStatusCode());
		manager.release();
	}
}
