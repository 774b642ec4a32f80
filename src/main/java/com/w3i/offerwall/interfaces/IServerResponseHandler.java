package com.w3i.offerwall.interfaces;

import android.content.Context;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;

/**
 * Specifies what methods any class which is going to handle the server response should implement
 * Any new request should be added here
 *
 */
public interface IServerResponseHandler {
	
	/**
	 * Does whatever it needs to do with the GetQualifiedOffers when it receives the response. 
	 * @param response	the server response
	 * @param context the application context
	 */
	public void handleGetQualifiedOffers(Response response, Context context);
	
	
	/**
	 * Does whatever it needs to do with the cta offers when it receives the response. 
	 * @param response	the server response
	 * @param listener  the listener that will be triggered if the server returns a list of offers to display.
	 */
	public void handleGetCTAOffers(Response response, OnGetCTAOffersCompletedListener listener);
	
	
	
	/**
	 * Does whatever it needs to do with the featured offer when it receives the response. 
	 * @param context	the application context
	 * @param response	the server response
	 */
	public void handleMAAPFeaturedOfferResponse(Context context, Response response);
	
	
	/**
	 * Does whatever it needs to do with the Redeem Currency when it receives the response. 
	 * @param response		the server response
	 * @param context		the application context
	 * @param listener		the listener that will be triggered once the redeem currency is complete
	 * @param deviceBalance	the balance response that was redeemed; its balances are passed to the listener
	 * @param showMessages true if the server's messages and violations are shown in a dialog. False otherwise.
	 */
	public void handleRedeemCurrency(Response response, Context context, W3iListener listener, GetDeviceBalanceResponseData deviceBalance, boolean showMessages);
	
	/**
	 * Does whatever it needs to do with the Get Device Balance when it receives the response. 
	 * @param response		the server response
	 * @param context		the application context
	 * @param listener		the listener that will be triggered with the result
	 * @param showMessages true if the server's messages and violations are shown in a dialog. False otherwise.
	 */
	public boolean handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean showMessages);
	
	/**
	 * Does whatever it needs to do with the Get Offer History when it receives the response. 
	 * @param response		the server response
	 */
	public void handleGetHistory(Response response);
	
	
	/**
	 * Does whatever it needs to do with the CTA offer click request when it receives the response. 
	 * @param response		the server response
	 * @param listener		the listener notified when the task completes
	 */
	public void handleCTAOfferClick(Response response, OnTaskCompletedListener listener);
	
	
	/**
	 * Does whatever it needs to do with the Save offer click request when it receives the response. 
	 * @param response		the server response
	 * @param context		the application Context
	 * @param offerId 	the offer id
	 */
	public void handleSaveOfferClick(Context context, Response response, long offerId);
	
	
	/**
	 * Does whatever it needs to do with the Save offer click request when it receives the response. 
	 * @param response		the server response
	 * @param context		the application Context
	 */
	public void handleMAAPSaveOfferClick(Context context, Response response);
	
	
	/**
	 * Does whatever it needs to do with the actionTaken request when it receives the response. 
	 * @param response		the server response
	 * @param context		the application Context
	 */
	public void handleActionTaken(Response response, Context context);
	
	/**
	 * Does whatever it needs to do with the CreateSession request when it receives the response. 
	 * @param response		the server response
	 */
	public void handleCreateSession(Response response);
	
	/**
	 * Does whatever it needs to do with the featured offer request when it receives the response. 
	 * @param response		the server response
	 * @param context		the application Context
	 */
	public void handleGetFeaturedOffer(Response response, Context context);
	
	
	/**
	 * Does whatever it needs to do with the featured offer banner request when it receives the response. 
	 * @param response		the server response
	 */
	public void handleGetFeaturedOfferBanner(Response response);
	
	
	
	/**
	 * Does whatever it needs to do with the EndSession request when it receives the response. 
	 * @param response		the server response
	 */
	public void handleEndSession(Response response);
	


}
