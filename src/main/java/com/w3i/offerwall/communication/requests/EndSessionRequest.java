/*
 * Describes the POST call that closes the tracking session. generateRequest is left empty, so the
 * body is set only when preGenerateRequest is called. shouldExecute lets the call run only while a
 * session exists, and preExecute clears the local session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Log;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.responses.EndSessionResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class EndSessionRequest extends Request{

	private PublisherJsonRequestManager requestManager;
	
	public EndSessionRequest(){
		setRequestType("EndSession");
		setUrl("https://api.offerwall.example/PublicServices/MobileTrackingApiRestV1.svc/Session/End/Put");
		setHttpAction(HTTP_ACTION.POST);
	}
	
	@Override
	public Response generateResponse() {
		return new EndSessionResponse();
	}

	@Override
	public void generateRequest() {
	}
	
	public void preGenerateRequest(){
		// Any failure while building the body is logged and swallowed, so setRequest is not
		// reached and the request keeps whatever body it had before.
		try{
			if (requestManager == null) {
				requestManager = new PublisherJsonRequestManager();
			}
			setRequest(requestManager.getEndSessionRequest());
		}catch(Exception e){
			Log.e("EndSessionRequest: Exception caught while generating request");
		}
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession();
	}

	@Override
	public void preExecute() {
		SessionManager.clearSession();
	}

}
