package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;

/**
 * Calls the action URL the server handed out for an offer (a video offer's completion), as a GET.
 */
public class ActionTakenRequest extends Request {

	public ActionTakenRequest() {
		setRequestType("ActionTaken");
		setHttpAction(HTTP_ACTION.GET);
	}

	@Override
	public void setUrl(String url) {
		super.setUrl(url);
	}

	@Override
	public Response generateResponse() {
		return new Response();
	}

	/**
	 * A GET with no body, so there is nothing to build.
	 */
	@Override
	public void generateRequest() {
	}

	/**
	 * Skipped until setUrl supplies a URL.
	 */
	@Override
	public boolean shouldExecute() {
		return getUrl() != null;
	}
}
