/*
 * Builds the JSON request bodies for the offer-wall server calls. Each builder fills a request
 * data object, which usually carries a Session wrapper holding the session id, and serializes it
 * with Gson. Most builders come in pairs: one takes an explicit session id, and the other reads
 * the current id from SessionManager and delegates to it. An exception while building is caught
 * and logged with the method name and stack trace, and the builder then returns null. Some
 * builders also return null without trying, when there is no session or an input check fails, so
 * callers must treat null as "no body".
 */
package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.JsonRequestManager;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.Version;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickRequestData;
import com.w3i.offerwall.business.CreateSessionRequestData;
import com.w3i.offerwall.business.EndSessionRequestData;
import com.w3i.offerwall.business.GetCTAOffersRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferRequestData;
import com.w3i.offerwall.business.GetHistoryRequestData;
import com.w3i.offerwall.business.GetQualifiedOffersRequestData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.RedeemDeviceBalanceRequestData;
import com.w3i.offerwall.business.SaveOfferClickRequestData;
import com.w3i.offerwall.business.Session;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.maap.MAAPFeaturedOfferRequestData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickRequestData;

import java.util.Date;

public class PublisherJsonRequestManager extends JsonRequestManager {
	
	/**
	 * Gets the device for the context stored in PublisherSharedDataManager, so
	 * PublisherSharedDataManager.setContext has to have run before this constructor is used.
	 */
	public PublisherJsonRequestManager() {
		super(DeviceManager.getDeviceInstance(PublisherSharedDataManager.getContext()));
	}
	
	public PublisherJsonRequestManager(Device dev) {
		super(dev);
	}
	
	public String getEndSessionRequest() {
		// With no current session, SessionManager.getSessionId returns -1, and the overload below
		// turns that into a null body.
		return getEndSessionRequest(SessionManager.getSessionId());
	}
	
	public String getEndSessionRequest(long sessionId) {
		String retVal = null;
		
		// Only a positive id produces a body; 0 and the -1 "no session" value both return null.
		if (sessionId > 0) {
			try {
				EndSessionRequestData endSession = new EndSessionRequestData();
				endSession.setSessionID(sessionId);
				
				Gson gson = new Gson();
				retVal = gson.toJson(endSession);
				
			} catch (Exception e) {
				Log.d("PublisherJsonRequestManager: Unexpected exception caught in getEndSessionRequest()");
				e.printStackTrace();
			}
		}
		
		return retVal;
	}
	
	public String getCreateSessionRequest() {
		// The app id is an int in shared data and is widened to long here; an unset id arrives as
		// 0 and an unset user id as null.
		long appId = PublisherSharedDataManager.getAppId();
		String publisherUserId =  PublisherSharedDataManager.getPublisherUserId();
		return getCreateSessionRequest(appId, publisherUserId);
	}
	
	public String getCreateSessionRequest(long appId, String publisherUserId) {
		String retVal = null;
		
		try {
			// The preference manager is only read when a previous session exists, to get that
			// session's end time.
			SharedPreferenceManager spm = new SharedPreferenceManager();
			NetworkConnectionManager netConnMgr = NetworkConnectionManager.getInstance(PublisherSharedDataManager.getContext());	

			// The device details come from the Device given to the constructor, and the UDID
			// collection comes from the inherited helper.
			Device dev = getDevice();
			
			CreateSessionRequestData createSession = new CreateSessionRequestData();
			
			createSession.setUdids(generateUdidJsonCollection());	
			
			createSession.setDeviceGenerationInfo(dev.getDeviceName());
			createSession.setOsVersion(dev.getOsVersion());
			createSession.setOnCellular(netConnMgr.isOnCellular());
			createSession.setHacked(dev.isHacked());
			createSession.setUsingSDK(dev.isUsingSdk());
			createSession.setPublisherSDKVersion(Version.PUBLISHER);
			createSession.setAppId(appId);
			createSession.setPublisherUserId(publisherUserId);
			
			// The previous id and end time are sent only when the stored previous id differs from
			// NO_PREVIOUS_SESSION_ID (-1); SessionManager.endSession writes both values.
			if (SessionManager.hasPreviousSessionId()) {
				createSession.setPreviousSessionId(SessionManager.getPreviousSessionId());
				createSession.setPreviousSessionEndTime(spm.getPreviousSessionEndTime());
			}
			
			Gson gson = new Gson();
			retVal = gson.toJson(createSession);
			
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCreateSessionRequest()");
			e.printStackTrace();
		}
		
		return retVal;
	}
	
	/**
	 * Static, so it needs no Device and can be called without an instance.
	 */
	public static String getAvailableDeviceBalanceRequest() {
		return getAvailableDeviceBalanceRequest(SessionManager.getSessionId());
	}
	
	public static String getAvailableDeviceBalanceRequest(long sessionId) {
		String retVal = null;
		
		try {
			CurrencyRedemptionManager crManager = new CurrencyRedemptionManager();
			// The previous balance time comes from the redemption manager, while the current time
			// is Date.toString(), which is local-time text such as "EEE MMM dd HH:mm:ss zzz yyyy".
			String availableBalanceDateTime = crManager.getBalanceDateTime();
		
			GetDeviceBalanceRequestData request = new GetDeviceBalanceRequestData();
			request.setSession(getSession(sessionId));
			request.setBalanceDateTime(new Date().toString());
			request.setPreviousBalanceDateTime(availableBalanceDateTime);
			
			Gson gson = new Gson();
			retVal = gson.toJson(request);
		
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getAvailableDeviceBalanceRequest()");
			e.printStackTrace();
		}
		
		return retVal;
	}
	
	/**
	 * Wraps the id in the Session object that most requests carry; the id is not checked, so -1
	 * passes straight through.
	 */
	private static Session getSession(long sessionId) {
		Session session = new Session();
		session.setSessionId(sessionId);
		
		return session;
	}
	
	public String getRedeemCurrencyRequest() {
		return getRedeemCurrencyRequest(SessionManager.getSessionId());
	}
	
	public String getRedeemCurrencyRequest(long sessionId) {
		// A null balance means the redemption manager's own stored balance supplies the balance
		// time.
		return getRedeemCurrencyRequest(null, sessionId);
	}
	
	public String getRedeemCurrencyRequest(GetDeviceBalanceResponseData availableBalance) {
		return getRedeemCurrencyRequest(availableBalance, SessionManager.getSessionId());
	}
	
	public String getRedeemCurrencyRequest(GetDeviceBalanceResponseData availableBalance, long sessionId) {
		String retVal = null;
		
		try {
			CurrencyRedemptionManager crm = new CurrencyRedemptionManager();
			// A given balance is handed to the manager before the balance time is read, so that
			// time can come from this response rather than from whatever the manager held.
			if (availableBalance != null) {
				crm.setDeviceBalance(availableBalance);
			}
			String balanceDateTime = crm.getBalanceDateTime();			
			
			RedeemDeviceBalanceRequestData redeemDeviceBalanceRequest = new RedeemDeviceBalanceRequestData();
	    	
	    	Session session = new Session();
			session.setSessionId(sessionId);
			
			redeemDeviceBalanceRequest.setSession(session);
			redeemDeviceBalanceRequest.setBalanceDateTime(balanceDateTime);

			Gson gson = new Gson();
			retVal = gson.toJson(redeemDeviceBalanceRequest);
			       
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getRedeemCurrencyRequest()");
			e.printStackTrace();
		}
		
		return retVal;
	}
	
	/**
	 * settings must be non-null, because the overload below reads it outside any try block.
	 */
	public static String getQualifiedOffersRequest(OfferDownloadParams settings) {
		return getQualifiedOffersRequest(settings, SessionManager.getSessionId());
	}
	
	public static String getQualifiedOffersRequest(OfferDownloadParams settings, long sessionId) {
		int start = settings.getStart();
		int stop = settings.getStop();
		SortOrder sortOrder = settings.getSortOrder();
		
		return getQualifiedOffersRequest(start, stop, sortOrder, sessionId);
	}
	
	public static String getQualifiedOffersRequest(int startIndex, int stopIndex, SortOrder sortOrder, long sessionId) {
		String json = null;
		
		try {
			GetQualifiedOffersRequestData request = new GetQualifiedOffersRequestData();
			request.setSession(getSession(sessionId));
			// A null sortOrder throws here, is caught, and the method returns null.
			request.setGetQualifiedOffersInputs(startIndex, stopIndex, sortOrder.getSortOrderValue(), 0);
			
			Gson gson = new Gson();
			json = gson.toJson(request);
			
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getQualifiedOffersRequest()");
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static String getFeaturedOfferRequest() {
		return getFeaturedOfferRequest(SessionManager.getSessionId());
	}
	
	public static String getFeaturedOfferRequest(long sessionId) {
		String json = null;
		
		try {
			GetFeaturedOfferRequestData featuredOfferData = new GetFeaturedOfferRequestData();
			featuredOfferData.setSession(getSession(sessionId));
			
			Gson gson = new Gson();
			json = gson.toJson(featuredOfferData);
			
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getFeaturedOfferRequest()");
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static String getSaveOfferClickRequest(OfferBasic offer) {
		return getSaveOfferClickRequest(offer, SessionManager.getSessionId());
	}
	
	public static String getSaveOfferClickRequest(OfferBasic offer, long sessionId) {
		String json = null;
		
		// A body is built only for a non-null offer, a session id of at least 1 and, below, a
		// selected currency; otherwise this returns null without logging.
		if (offer != null && sessionId >= 1) {
			try {
				if (offer.getSelectedCurrency() != null) {
					long offerId = offer.getId();
					String publisherCurrencyId = offer.getSelectedCurrency().getId();
					
					SaveOfferClickRequestData saveOfferClick = new SaveOfferClickRequestData();
					saveOfferClick.setSession(getSession(sessionId));
					saveOfferClick.setPublisherCurrencyId(publisherCurrencyId);
					saveOfferClick.setOfferId(offerId);

					Gson gson = new Gson();
					json = gson.toJson(saveOfferClick);
				}
					
				} catch (Exception e) {
				Log.d("PublisherJsonRequestManager: Unexpected exception caught in getSaveOfferClickRequest()");				
				e.printStackTrace();
			}
		}
		
		return json;
	}
	
	/**
	 * Uses only the current session and returns null when there is none; a null offer throws
	 * inside the try, so it also yields null.
	 */
	public static String getMAAPSaveOfferClickBody(OfferBasic offer) {
		String json = null;
		
		try {
			if (SessionManager.hasSession()) {
				MAAPSaveOfferClickRequestData request = new MAAPSaveOfferClickRequestData();
				request.setSession(getSession(SessionManager.getSessionId()));
				request.setOfferId(offer.getId());
				
				Gson gson = new Gson();
				json = gson.toJson(request);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getMAAPSaveOfferClickBody()");
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static String getHistoryBody(HistoryDownloadParams params) {
		return getHistoryBody(params, SessionManager.getSessionId());
	}
	
	/**
	 * params must be non-null; a null value throws inside the try, so the method returns null.
	 */
	public static String getHistoryBody(HistoryDownloadParams params, long sessionId) {
		String json = null;
		
		try {
			GetHistoryRequestData request = new GetHistoryRequestData();
			request.setSession(getSession(sessionId));
			request.setOfferIndexStart(params.getStart());
			request.setOfferIndexStop(params.getStop());
			request.setSortColumn(params.getSortColumn());
			request.setSortDirection(params.getSortDirection());
			
			Gson gson = new Gson();
			json = gson.toJson(request);
			
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getHistoryBody()");
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Has no session check, so an id of -1 goes into the body; the single-argument overload below
	 * checks hasSession first.
	 */
	public static String getCTAOffersBody(long sessionId, long offerId) {
		String json = null;
		
		try {
			GetCTAOffersRequestData requestData = new GetCTAOffersRequestData();
			requestData.setOfferId(offerId);
			requestData.setSession(getSession(sessionId));
			
			Gson gson = new Gson();
			json = gson.toJson(requestData);
			
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOffersBody(long, long).");
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static String getCTAOffersBody(long offerId) {
		String json = null;
		
		try {
			if (SessionManager.hasSession()) {
				json = getCTAOffersBody(SessionManager.getSessionId(), offerId);
			}
			
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOffersBody(long).");
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Returns null when there is no session; otherwise it delegates with the current session id.
	 */
	public static String getCTAOfferClickBody(CTAOffer offer) {
		String json = null;
		
		try {
			if (SessionManager.hasSession()) {
				json = getCTAOfferClickBody(SessionManager.getSessionId(), offer);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (CTAOffer).");
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static String getCTAOfferClickBody(long sessionId, CTAOffer offer) {
		String json = null;
		
		try {
			CTAOfferClickRequestData requestData = new CTAOfferClickRequestData();
			// A null offer throws here and is caught, so the method returns null.
			requestData.setOfferId(offer.getOfferId());
			requestData.setParentOfferId(offer.getParentOfferId());
			requestData.setSession(getSession(sessionId));
			
			Gson gson = new Gson();
			json = gson.toJson(requestData);
			
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (long, CTAOffer).");
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Builds only a Session-carrying body, and only while a session exists.
	 */
	public static String getMAAPFeaturedOfferBody() {
		String json = null;
		
		try {			
			if (SessionManager.hasSession()) {
				MAAPFeaturedOfferRequestData requestData = new MAAPFeaturedOfferRequestData();
				requestData.setSession(getSession(SessionManager.getSessionId()));
				
				Gson gson = new Gson();
				json = gson.toJson(requestData);
			}
		} catch (Exception e) {
			Log.d("PublisherJsonRequestManager: Unexpected exception caught in getCTAOfferClickBody (long, CTAOffer).");
			e.printStackTrace();
		}
		
		return json;
	}
}
