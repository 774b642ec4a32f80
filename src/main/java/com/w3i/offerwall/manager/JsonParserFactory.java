/*
 * Maps each kind of server reply to its data class through one generic helper, parse, which every
 * public method calls with its own Class token. The methods differ only in the target type, so the
 * caller picks the parser that matches the request it made. None of them keeps state between
 * calls, and a failure ends in a log line and a null result instead of an exception.
 */
package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;

/**
 * Reads the server's JSON replies into their data classes. Every parser gives null for a null, empty
 * or unparsable reply and never throws.
 */
public class JsonParserFactory {

	/**
	 * Only static methods; the private constructor stops instances.
	 */
	private JsonParserFactory() { }

	public static SessionResponseData getCreateSessionResponse(String json) {
		return parse(json, SessionResponseData.class);
	}

	public static GetDeviceBalanceResponseData getAvailableDeviceBalance(String json) {
		return parse(json, GetDeviceBalanceResponseData.class);
	}

	public static RedeemDeviceBalanceResponseData getRedeemDeviceBalance(String json) {
		return parse(json, RedeemDeviceBalanceResponseData.class);
	}

	public static DeviceHistoryResponseData getDeviceHistory(String json) {
		return parse(json, DeviceHistoryResponseData.class);
	}

	public static GetFeaturedOfferResponseData getFeaturedOffer(String json) {
		return parse(json, GetFeaturedOfferResponseData.class);
	}

	public static MAAPFeaturedOfferResponseData getMAAPFeaturedOfferResponseData(String json) {
		return parse(json, MAAPFeaturedOfferResponseData.class);
	}

	public static GetQualifiedOffersResponseData getQualifiedOffers(String json) {
		return parse(json, GetQualifiedOffersResponseData.class);
	}

	public static SaveOfferClickResponseData getSaveOfferClick(String json) {
		return parse(json, SaveOfferClickResponseData.class);
	}

	public static MAAPSaveOfferClickResponseData getMAAPSaveOfferClick(String json) {
		return parse(json, MAAPSaveOfferClickResponseData.class);
	}

	public static GetCTAOffersResponseData getCTAOffers(String json) {
		return parse(json, GetCTAOffersResponseData.class);
	}

	public static CTAOfferClickResponseData getCTAOfferClick(String json) {
		return parse(json, CTAOfferClickResponseData.class);
	}

	/**
	 * Gson matches JSON members to the fields of type by name: members with no matching field are
	 * skipped, and missing members leave their field at its default, so a partial reply still
	 * gives an object.
	 */
	private static <T> T parse(String json, Class<T> type) {
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			// A value of the wrong kind, such as text where the class holds a number, also throws
			// and ends here. The simple class name tells which reply failed.
			Log.e("JsonParserFactory: could not read " + type.getSimpleName() + " from the reply", e);
			return null;
		}
	}
}
