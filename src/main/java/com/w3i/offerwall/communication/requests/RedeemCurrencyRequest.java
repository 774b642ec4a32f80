/*
 * Describes the POST call that redeems the device's currency balance. setDeviceBalance must be
 * called before generateRequest, which builds the body from that balance through a
 * PublisherJsonRequestManager made on first use. With no balance the body is skipped and the call
 * is disabled, and shouldExecute also requires an open session.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.communication.responses.RedeemCurrencyResponse;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

public class RedeemCurrencyRequest extends Request {

	private GetDeviceBalanceResponseData balance = null;
	private boolean shouldExecute = true;
	private PublisherJsonRequestManager publisherJsonRequestManager;
	
	public RedeemCurrencyRequest(){
		setRequestType("RedeemCurrencyRequest");
		setHttpAction(HTTP_ACTION.POST);
		setUrl("https://api.offerwall.example/PublicServices/AfppApiRestV1.svc/Device/Balance/Redeem/Put");
	}
	
	@Override
	public Response generateResponse() {
		return new RedeemCurrencyResponse();
	}

	@Override
	public void generateRequest() {
		if(balance == null){
			shouldExecute = false;
		}else{
			if(publisherJsonRequestManager == null){
				publisherJsonRequestManager = new PublisherJsonRequestManager();
			}
			setRequest(publisherJsonRequestManager.getRedeemCurrencyRequest(balance));
		}

	}
	
	public void setDeviceBalance(GetDeviceBalanceResponseData data){
		this.balance = data;
	}

	@Override
	public boolean shouldExecute() {
		// Both gates must pass: without a session the call is skipped even when a balance was set,
		// and with no balance it is skipped even inside a session.
		return SessionManager.hasSession() ? shouldExecute: false;
	}

}
