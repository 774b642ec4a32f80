/*
 * Describes the POST call that opens a tracking session. The constructor fixes type, endpoint and
 * verb, and generateRequest fills the body from a PublisherJsonRequestManager created on first
 * use. shouldExecute turns the call down whenever SessionManager already reports a session, so a
 * repeat run does not open a second one.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.responses.CreateSessionResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class CreateSessionRequest extends Request{

	private PublisherJsonRequestManager requestManager;
	
	public CreateSessionRequest(){
		setRequestType("CreateSession");
		setUrl("https://api.offerwall.example/PublicServices/MobileTrackingApiRestV1.svc/Session/Get");
		setHttpAction(HTTP_ACTION.POST);
	}
	
	@Override
	public void generateRequest() {
		if(requestManager == null){
			requestManager = new PublisherJsonRequestManager();
		}
		setRequest(requestManager.getCreateSessionRequest());
	}

	@Override
	public Response generateResponse() {
		return new CreateSessionResponse();
	}

	@Override
	public boolean shouldExecute() {
		return !SessionManager.hasSession();
	}

}
