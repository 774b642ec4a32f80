/*
 * Turns the raw server response for each offer-wall request into typed data through
 * JsonParserFactory, then either stores the result in shared singleton or static managers
 * (session, history, offers, selected currency, banner, dialogs) or hands it to a listener
 * supplied by the caller. Most handlers catch every exception and only log it, so a failed parse
 * leaves shared state as it was and notifies nobody unless that handler reports failure to a
 * listener itself. The device-balance handler does not finish its flow: it passes the parsed
 * balance, the listener and the showMessages flag on to ServerRequestManager.redeemCurrency.
 * handleRedeemCurrency takes those same three values alongside the redeem response. Both
 * save-offer-click formats go through one shared routine, which decides between starting a video
 * offer and opening a market link.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.view.View;

import com.w3i.advertiser.AdvertiserSessionManager;
import com.w3i.advertiser.SharedPreferenceManager;
import com.w3i.common.Log;
import com.w3i.common.Message;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.common.Violation;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;
import com.w3i.offerwall.manager.SessionManager;

import java.util.List;

/**
 * This class handles server responses at a business case level. Acts as an intermediary between
 * the ServerResponse object and the callers.
 */


public class ServerResponseHandler implements IServerResponseHandler
{
    
	/**
	 * Created once per handler in the constructor and used only by saveOfferClick to launch
	 * screens.
	 */
	private ActivityManager activityManager;
	
    public ServerResponseHandler()
    {
		activityManager = new ActivityManager();
	}

	/**
     * @see IServerResponseHandler#handleCreateSession(Response)
     */
    @Override
    public void handleCreateSession(Response response)
    {
        try
        {
            SessionResponseData sessionResponse = JsonParserFactory.getCreateSessionResponse(response.getResponse());
            // The session is stored only when both the parsed response and its session are
            // non-null, so an empty or failed response keeps whatever session SessionManager
            // already holds.
            if(sessionResponse != null && sessionResponse.getSession() != null)
            {
                // The whole response goes to SessionManager first, then its id goes to the
                // advertiser side, and last the device id is persisted; an exception at any step
                // leaves the later steps undone.
                SessionManager.setSessionResponse(sessionResponse);
				AdvertiserSessionManager.setPublisherSession(sessionResponse.getSessionId());
				
				SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager();
				sharedPreferenceManager.storeW3iDeviceId(sessionResponse.getDeviceId());
            }
        }
        catch(Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling CreateSession request.");
            e.printStackTrace();
        }
    }
    
    /**
     * @see IServerResponseHandler#handleEndSession(Response)
     */
    @Override
    public void handleEndSession(Response response)
    {
        // remove session data
        SessionManager.setSessionResponse(null);
    }
    
    /**
     * @see IServerResponseHandler#handleGetDeviceBalance(Response, Context, W3iListener, boolean)
     */
    @Override
    public boolean handleGetDeviceBalance(Response response, Context context, W3iListener currencyListener, boolean showMessages)
    {
        try
        {
            // Returns true only when the balance parsed and the redeem request was issued. A null
            // parse, or any exception from the parser, the dialog or the redeem call, returns
            // false.
            GetDeviceBalanceResponseData deviceBalance = JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
            if(deviceBalance != null)
            {
                if(showMessages)
                {
                    // When requested, the balance messages and violations are shown before the
                    // redeem request starts.
                    DialogManager.getInstance().showMessagesDialog(context, deviceBalance.getMessages(),
                        deviceBalance.getViolations());
                }
                
                ServerRequestManager.getInstance().redeemCurrency(deviceBalance, currencyListener, context, showMessages);
                return true;
            }
        }
        catch(Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetDeviceBalance request.");
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * @see IServerResponseHandler#handleGetHistory(Response)
     */
    @Override
    public void handleGetHistory(Response response)
    {
        try
        {
            HistoryManager historyManager = HistoryManager.getInstance();
            
            // The inner catch logs only ClassCastException, with its own message. Any other
            // exception reaches the outer catch.
            try
            {
                DeviceHistoryResponseData historyData = JsonParserFactory.getDeviceHistory(response.getResponse());
                if (historyData != null)
                {
                    // Each history entry is passed to add in response order. This handler never
                    // clears HistoryManager, so earlier entries stay in place.
                    for (GetOfferHistoryResponseData history : historyData.getOfferHistories())
                    {
                        historyManager.add(history);
                    }
                    // The total count is set after the entries are added and comes straight from
                    // the response.
                    historyManager.setMaxItemsAvailable(historyData.getTotalOfferCount());
                }
            }
            catch (ClassCastException e)
            {
                Log.e("Exception caught in Reward HistroyActivity:" + e);
                e.printStackTrace();
            }
        }
        catch(Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetHistory request.");
            e.printStackTrace();
        }
    }

    /**
     *  @see IServerResponseHandler#handleGetFeaturedOffer(Response, Context)
     */
    @Override
    public void handleGetFeaturedOffer(Response response, Context context)
    {
        // The listener is fetched before the try so it can still be told false after an exception
        // or after a null parse. It is told true only after the featured offer has been shown or
        // stored.
        ResponseListener listener = PublisherSharedDataManager.getFeaturedAlertListener();
        try
        {
            GetFeaturedOfferResponseData getFeaturedOfferResponse = JsonParserFactory.getFeaturedOffer(response.getResponse());
            if(getFeaturedOfferResponse != null)
            {
                OfferFull featuredData = getFeaturedOfferResponse.getOfferFull();
                if(featuredData == null)
                {
                    if(listener != null)
                        listener.onComplete(false);
                    Log.e("No featured offer data to display!");
                    return;
                }
                else
                {
                    SelectedCurrencyManager currencyManager = SelectedCurrencyManager.getInstance();
                    // The selectable currencies are replaced with those of the featured offer, and
                    // the selection is reset to the default index.
                    currencyManager.setCurrencies(featuredData.getPublisherCurrencies());
                    currencyManager.setSelectedCurrencyIndex(currencyManager.getDefaultCurrencyIndex());
                    
                    // Depending on the shared flag, the offer is either shown now or stored in
                    // PublisherSharedDataManager without any dialog.
                    if(PublisherSharedDataManager.isShowFeaturedOfferDialog())
                        DialogManager.getInstance().showFeaturedOfferDialog(context, getFeaturedOfferResponse);
                    else
                        PublisherSharedDataManager.setFeaturedOffer(getFeaturedOfferResponse);
                    
                    if(listener != null)
                        listener.onComplete(true);
                    return;
                }
            }
        }
        catch(Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetFeaturedOffer request.");
            e.printStackTrace();
        }
        // Reached when the parser returned null or an exception was thrown. A missing offer
        // returned earlier with its own false.
        if(listener != null)
            listener.onComplete(false);
    }

    /**
     * @see IServerResponseHandler#handleGetQualifiedOffers(Response, Context)
     */
    @Override
    public void handleGetQualifiedOffers(Response response, Context context)
    {
        try
        {
            GetQualifiedOffersResponseData getQualifiedOffersResponse = JsonParserFactory.getQualifiedOffers(response.getResponse());
            Log.d("In GetQualifiedOffersTask.getQualifiedOfferData");
            if(getQualifiedOffersResponse != null)
            {
                // This loop only logs. If the offer list is null it throws, and the catch below
                // stops the rest of the handling.
                for (OfferBasic offer : getQualifiedOffersResponse.getOffers())
                {
                    Log.d("OfferWallActivity: Offer:" + offer.getDisplayName());
                }
                
                // Unlike the balance and redeem handlers, this always shows the messages dialog,
                // with no showMessages flag.
                DialogManager.getInstance().showMessagesDialog(context, getQualifiedOffersResponse.getMessages(),
                    getQualifiedOffersResponse.getViolations());
                
                // maxItems stays 0 when the total count is not a parseable integer. For example,
                // "25" gives 25, while "abc" or null gives 0, because parseInt throws
                // NumberFormatException in both of those cases.
                int maxItems = 0;
                ItemManager<OfferBasic> manager = OfferManager.getInstance();
                try
                {   
                    maxItems = Integer.parseInt(getQualifiedOffersResponse.getTotalOfferCount());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
        
                // The maximum is set before the offers are appended to OfferManager. This handler
                // never clears OfferManager.
                manager.setMaxItemsAvailable(maxItems);
                
                for (OfferBasic offer : getQualifiedOffersResponse.getOffers())
                {
                    manager.add(offer);
                }
        
                if(getQualifiedOffersResponse.getOffers().size() > 0)
                {
                    // Currencies come from the first offer only. When the list is empty,
                    // SelectedCurrencyManager is left unchanged, and unlike the featured-offer
                    // path the selected index is never reset here.
                    List<PublisherCurrency> currencies = getQualifiedOffersResponse.getOffers().get(0).getPublisherCurrencies();
                    SelectedCurrencyManager scm = SelectedCurrencyManager.getInstance();
                    scm.setCurrencies(currencies);
                    
                    for(PublisherCurrency currency : currencies)
                        Log.d("Currency: " + currency.getDisplayName());
                }
                else
                    Log.e("No publisher currencies found.");
                
                return;
            }
        }
        catch(Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetQualifiedOffers request.");
            e.printStackTrace();
        }
    }

    /**
     * @see IServerResponseHandler#handleRedeemCurrency(Response, Context, W3iListener, GetDeviceBalanceResponseData, boolean)
     */
    @Override
    public void handleRedeemCurrency(Response response, Context context, W3iListener currencyListener, GetDeviceBalanceResponseData deviceBalance, boolean showMessages)
    {
        try
        {
            RedeemDeviceBalanceResponseData redeemDeviceBalanceResponse = JsonParserFactory.getRedeemDeviceBalance(response.getResponse());
            if (redeemDeviceBalanceResponse != null)
            {
                if(showMessages)
                {
                    DialogManager.getInstance().showMessagesDialog(context, redeemDeviceBalanceResponse.getMessages(),
                        redeemDeviceBalanceResponse.getViolations());
                }
                
                // The callback depends on the listener's runtime type. W3iCurrencyListener gets
                // only the balances, W3iCurrencyListenerV2 also gets the receipt id, and any other
                // listener, or null, gets nothing. The balances come from the earlier
                // device-balance data that was passed in, not from the redeem response.
                if(currencyListener instanceof W3iCurrencyListener)
                    ((W3iCurrencyListener)currencyListener).onRedeem(deviceBalance.getBalances());
                else if(currencyListener instanceof W3iCurrencyListenerV2)
                    ((W3iCurrencyListenerV2)currencyListener).onRedeem(redeemDeviceBalanceResponse.getReceiptId(), deviceBalance.getBalances());
            }
        }
        catch(Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling RedeemCurrency request.");
            e.printStackTrace();
        }
    }

    /**
     * @see IServerResponseHandler#handleSaveOfferClick(Context, Response, long)
     */
    @Override
    public void handleSaveOfferClick(final Context context, Response response, final long offerId)
    {
    	// There is no try here, unlike most handlers. The offer id is forwarded so that a video
    	// offer activity can receive it.
    	SaveOfferClickResponseData data = JsonParserFactory.getSaveOfferClick(response.getResponse());
    	saveOfferClick(context, data.getRedirectURL(), data.getActionUrl(), 
			data.getVideoUrl(), data.getMessages(), data.getViolations(), offerId);
    }

    /**
     * @see IServerResponseHandler#handleMAAPSaveOfferClick(Context, Response)
     */
    @Override
	public void handleMAAPSaveOfferClick(final Context context, Response response)
	{
		MAAPSaveOfferClickResponseData data = JsonParserFactory.getMAAPSaveOfferClick(response.getResponse());
    	// This response format supplies only a redirect URL. Video and action URLs are null and
    	// the offer id is 0, so saveOfferClick can only open the market link or log that the
    	// redirect is missing.
    	saveOfferClick(context, data.getRedirectUrl(), null, null, data.getMessages(), data.getViolations(), 0);
	}

	/**
     * Produces the desired actions based on the response obtained from save offer click request
     */
    protected void saveOfferClick(final Context context, String redirectURL, String actionUrl, 
		String videoUrl, List<Message> messages, List<Violation> violations, long offerId)
	{
		  try
          {
              // The dialog appears only when there is at least one message or violation. A null
              // list throws here and is caught below, which also skips any redirect.
              if(!(messages.isEmpty()) || !(violations.isEmpty()))
              {
                  DialogManager.getInstance().showMessagesDialog(context, messages, violations);
              }
              
              // A URL counts as present only when it is longer than one character. A video URL
              // takes priority over the redirect. For example, with videoUrl "v.mp4", actionUrl
              // null and a redirect set, nothing is launched at all.
              if((videoUrl != null) && (videoUrl.length() > 1))
              {
                  if(actionUrl != null && actionUrl.length() > 1)
                  {
                    	// The id of the currently selected currency goes to the video offer
                    	// activity. Activities are started with PublisherSharedDataManager's
                    	// context; the context argument is used only for the dialog.
                    	String selectedCurrencyId = SelectedCurrencyManager.getInstance().getSelectedCurrency().getId();
              			activityManager.startComplexVideoOfferActivity(
              				PublisherSharedDataManager.getContext(), videoUrl, actionUrl, selectedCurrencyId, offerId);
                  }
              }
              else if(redirectURL != null)
              {
                	// The redirect is used only when no video URL longer than one character was
                	// given.
                	activityManager.moveToMarket(PublisherSharedDataManager.getContext(), redirectURL);
              }
              else
              {
                  Log.e("SaveOfferClick response: redirectURL is null");
              }
          }
          catch(Exception e)
          {
              Log.d("ServerResponseHandler: Unexpected exception caught while handling SaveOfferClick request.");
              e.printStackTrace();
          }
	}
	
    /**
     * @see IServerResponseHandler#handleActionTaken(Response, Context)
     */
    @Override
    public void handleActionTaken(Response response,final Context context)
    {
        
        try
        {
        	Log.d("Action Taken is success");
        }
        catch(Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling ActionTaken request.");
            e.printStackTrace();
        }
        
    }
    
	@Override
	public void handleGetCTAOffers(Response response,
			OnGetCTAOffersCompletedListener listener)
	{
		// The listener gets false with null for a null response, a null body, a null parse, or a
		// null or empty offer list. It gets true with the list only when the list has at least one
		// offer. An exception is only logged and the listener is not called.
		try
		{
			if (response == null || response.getResponse() == null)
			{
				listener.onCompletion(false, null);
				return;
			}
			GetCTAOffersResponseData responseData = JsonParserFactory.getCTAOffers(response.getResponse());
			if (responseData == null)
			{
				listener.onCompletion(false, null);
			}
			else
			{
				List<CTAOffer> offers = responseData.getOffers();
				if (offers == null || offers.size() == 0)
				{
					listener.onCompletion(false, null);
				}
				else
				{
					listener.onCompletion(true, offers);
				}
			}
		}
		catch(Exception e)
		{
			Log.d("ServerResponseHandler: Unexpected exception caught while handling GetCTAOffers request.");
	        e.printStackTrace();
		}
	}

	@Override
	public void handleCTAOfferClick(Response response, OnTaskCompletedListener listener)
	{
		// With no listener the response is not parsed at all. Otherwise the listener gets the
		// redirect URL, or null when there is no response or no parsed data. An exception is only
		// logged and the listener is not called.
		if(listener != null)
		{
			try
			{
				if (response == null || response.getResponse() == null)
				{
					listener.onTaskCompleted(null);
					return;
				}
				
				CTAOfferClickResponseData responseData = JsonParserFactory.getCTAOfferClick(response.getResponse());
				if (responseData != null)
				{
					listener.onTaskCompleted(responseData.getRedirectUrl());
				}
				else
				{
					listener.onTaskCompleted(null);
				}
			}
			catch (Exception e)
			{
				Log.d("ServerResponseHandler: Unexpected exception caught while handling CTAOfferClick request.");
		        e.printStackTrace();
			}
		}
	}

	@Override
	public void handleGetFeaturedOfferBanner(Response response)
	{
		// There is no try here. A missing response or a missing offer releases the banner.
		// Otherwise the offer is set before the banner is made visible.
		GetFeaturedOfferResponseData responseData = JsonParserFactory.getFeaturedOffer(response.getResponse());
		if (responseData == null || responseData.getOfferFull() == null)
    	{
    		BannerManager.release();
    	}
    	else
    	{	
    		BannerManager.setBannerOffer(responseData.getOfferFull());
    		BannerManager.setBannerVisibility(View.VISIBLE);
    	}
	}

	@Override
	public void handleMAAPFeaturedOfferResponse(Context context, Response response)
	{
		MAAPFeaturedOfferResponseData responseData = JsonParserFactory.getMAAPFeaturedOfferResponseData(response.getResponse());
        // The dialog is shown only when the response parsed and holds an offer. Otherwise nothing
        // happens: no listener is told and no shared state changes.
        if(responseData != null && responseData.getOfferFull() != null)
        {
            final OfferFull featuredData = responseData.getOfferFull();
            if(featuredData == null)
            {
                Log.e("No featured offer data to display!");
            }
            else
            {
            	DialogManager.getInstance().showMAAPFeaturedOfferDialog(context, responseData);
            }
        }
	}
}
