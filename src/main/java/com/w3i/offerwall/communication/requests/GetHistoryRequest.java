/*
 * Describes the POST call that downloads offer history for the device. setParams must come before
 * generateRequest: with no params the body is not built and the call is switched off. Even with
 * params, the call runs only while SessionManager reports a session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.responses.GetHistoryResponse;
import com.w3i.offerwall.manager.HistoryDownloadParams;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class GetHistoryRequest extends Request{

	private HistoryDownloadParams params = null;
	private boolean shouldExecute = true;
	
	public GetHistoryRequest(){
		super();
		setRequestType("GetHistoryRequest");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Device/Offer/History/Get");
	}
	
	@Override
	public Response generateResponse() {
		return new GetHistoryResponse();
	}

	@Override
	public void generateRequest() {
		if(params == null){
			// This flag is only ever cleared, never set back, so once this branch runs the
			// instance stays switched off.
			shouldExecute = false;
		}else{
			setRequest(PublisherJsonRequestManager.getHistoryBody(params));
		}
	}

	@Override
	public boolean shouldExecute() {
		return SessionManager.hasSession() ? shouldExecute : false;
	}
	
	public void setParams(HistoryDownloadParams params) {
		this.params = params;
	}

}
