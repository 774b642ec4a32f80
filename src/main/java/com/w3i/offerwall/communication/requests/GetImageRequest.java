package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.responses.GetImageResponse;

/**
 * Downloads an image; HTTPServiceManager sends it as a GET that follows redirects.
 */
public class GetImageRequest extends Request {

	public GetImageRequest(String url) {
		setRequestType("GetImage");
		setUrl(url);
		setHttpAction(HTTP_ACTION.GET);
	}

	@Override
	public boolean shouldExecute() {
		// A null URL is skipped, but an empty one is not caught here.
		return getUrl() != null;
	}

	/**
	 * A GET needs no body.
	 */
	@Override
	public void generateRequest() {
	}

	@Override
	public Response generateResponse() {
		return new GetImageResponse();
	}
}
