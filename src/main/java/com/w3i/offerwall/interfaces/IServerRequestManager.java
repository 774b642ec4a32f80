package com.w3i.offerwall.interfaces;

import android.content.Context;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.manager.OfferDownloadParams;

/**
 * Specifies what methods any class which is going to handle the server request manager should implement
 * Any new request should be added here
 *
 */

public interface IServerRequestManager {
	

	
	/**
	 * Retrieves offers to show to the user and any extra information which needs to be sent by the server
	 * 
	 * @param context				The application Context
	 * @param params				the parameters to be sent on the server request
	 * @param listener 				the listener that will be responsible of doing anything with the result.
	 */
	public void getQualifiedOffers(Context context, OfferDownloadParams params, ProcessCompleteListener listener);
	
	/**
	 * Retrieves the device balance, then starts the redeem flow with it
	 * 
	 * @param context			The application Context
	 * @param listener 			the listener that will be responsible of doing anything with the result
	 * @param showMessages 		true if the server's messages and violations are shown in a dialog. False otherwise.
	 */
	public void getDeviceBalance(Context context, W3iListener listener, boolean showMessages);

	/**
	 * Retrieves the device balance, then starts the redeem flow with it
	 * 
	 * @param context			The application Context
	 * @param listener 			the listener that will be responsible of doing anything with the result, can be null
	 * @param receiverListener	the listener notified when the task completes
	 * @param showMessages 		true if the server's messages and violations are shown in a dialog. False otherwise.
	 */
	public void getDeviceBalance(Context context, W3iListener listener, OnTaskCompletedListener receiverListener, boolean showMessages);


	/**
	 * Retrieve currency redeeming 
	 * 
	 * Currency will only be redeemed if after retrieving the currency, there is any currency to redeem
	 * 
	 * @param context				The application Context
	 * @param listener 				the listener that will be responsible of doing anything with the result.
	 * @param balanceResponseData	the balance response, holding the balance and it verification key. Wont do anything if it does not contain one.
	 * @param receiverListener		the listener notified when the task completes
	 * @param showMessages 		true if the server's messages and violations are shown in a dialog. False otherwise.
	 */
	public void redeemCurrency(GetDeviceBalanceResponseData balanceResponseData,  W3iListener listener, Context context, OnTaskCompletedListener receiverListener, boolean showMessages);
	
	
	/**
	 * Retrieve currency redeeming 
	 * 
	 * Currency will only be redeemed if after retrieving the currency, there is any currency to redeem
	 * 
	 * @param context				The application Context
	 * @param listener 				the listener that will be responsible of doing anything with the result, can be null.
	 * @param balanceResponseData	the balance response, holding the balance and it verification key. Wont do anything if it does not contain one.
	 * @param showMessages 		true if the server's messages and violations are shown in a dialog. False otherwise.
	 */
	public void redeemCurrency(GetDeviceBalanceResponseData balanceResponseData,  W3iListener listener, Context context, boolean showMessages);
	
	/**
	 * Save an offer click to send to the server
	 * 
	 * @param context			The application Context
	 * @param offer 			the offer to be saved.
	 */
	public void saveOfferClick(Context context, OfferBasic offer);
	
	/**
	 * Save an offer click to send to the server
	 * 
	 * @param context			The application Context
	 * @param offer 			the offer to be saved.
	 * @param receiverListener	the listener notified when the task completes
	 */
	public void saveOfferClick(Context context, OfferBasic offer, OnTaskCompletedListener receiverListener);
	
	/**
	 * Does and specific action taken.
	 * 
	 * @param context			The application Context
	 * @param action 			the action to be taken
	 */
	public void actionTaken(String action, Context context);
	
	/**
	 * Does and specific action taken. 
	 * 
	 * @param context			The application Context
	 * @param action 			the action to be taken
	 * @param receiverListener	the listener notified when the task completes
	 */
	public void actionTaken(String action, Context context, OnTaskCompletedListener receiverListener);
	
	
	
	/**
	 * Starts session
	 */
	public void createSession();
	
	
	/**
	 * Starts session
	 * 
	 * @param receiverListener	the listener notified when the task completes
	 */
	public void createSession(OnTaskCompletedListener receiverListener);
	
	
	/**
	 * Ends session
	 */
	public void endSession();
	
	/**
	 * Ends session
	 * 
	 * @param receiverListener	the listener notified when the task completes
	 * @param immediate			true to send the request now, false to send it after a short delay
	 */
	public void endSession(OnTaskCompletedListener receiverListener, boolean immediate);
	
	
	
	/**
	 * Does the release operation
	 */
	public void release();
	
	
	/**
	 * Executes all the pending requests waiting for starting configuration to be downloaded and processed
	 */
	public void executePendingRequests();
	
	
	/**
	 * Retrieves the featured offer if any.
	 */
	public void getFeaturedOffer(Context context);
	
	
	/**
	 * Retrieves the featured offer if any.
	 */
	public void getFeaturedOffer(Context context, OnTaskCompletedListener receiverListener);
	
	
	/**
	 * Retrieves the offer history.
	 */
	public void getHistory(Context context, OnTaskCompletedListener receiverListener);
	


}
