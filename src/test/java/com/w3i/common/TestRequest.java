package com.w3i.common;

/**
 * A request with a fixed URL, body and action, sent as the SDK's own requests are.
 */
public class TestRequest extends Request {

	public TestRequest(String url, String body, HTTP_ACTION action) {
		super(url, body, "Test", action);
	}

	/**
	 * Always true, so only HTTPServiceManager's own checks decide whether a request is sent.
	 */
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
