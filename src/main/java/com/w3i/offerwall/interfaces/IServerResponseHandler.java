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
	 * @param redeemInstance	the original redeem instance. It is required to verify if the redemption was completed
	 * @param performCallback true if the system should call onRedeemBalanceCompleted after receiving the information. False otherwise.
	 */
	public void handleRedeemCurrency(Response response, Context context, W3iListener listener, GetDeviceBalanceResponseData redeemInstance, boolean performCallback);
	
	/**
	 * Does whatever it needs to do with the Get Device Balance when it receives the response. 
	 * @param response		the server response
	 * @param context		the application context
	 * @param listener		the listener that will be triggered with the result
	 * @param performRedemption true if the system should perform the checks for redeeming the balance. False otherwise.
	 */
	public boolean handleGetDeviceBalance(Response response, Context context, W3iListener listener, boolean performRedemption);
	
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
	 * Does whatever it needs to do with the StartSession#Configuration request when it receives the response. 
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
	 * Does whatever it needs to do with the MAAP Featured Offer Banner request when it receives the response. 
	 * @param response		the server response
	 */
	public void handleGetFeaturedOfferBanner(Response response);
	
	
	
	/**
	 * Does whatever it needs to do with the EndSession request when it receives the response. 
	 * @param response		the server response
	 */
	public void handleEndSession(Response response);
	


}
