/*
 * Turns advertiser events into JSON strings by filling insertion-ordered maps and serializing them
 * with Gson, so keys come out in the order of the put calls. The app-run and action bodies share
 * one private builder that writes the caller's id under its own key, then the device's identifiers
 * and facts. The purchase body copies a BillingInputs field by field. The Device comes from the
 * base class and is read each time a body is built.
 */
package com.w3i.advertiser;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.common.Version;
import com.w3i.common.billingtracking.BillingInputs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON bodies of the advertiser requests. Each builder returns null instead of throwing.
 */
public class AdvertiserJsonRequestManager extends JsonRequestManager {

	public AdvertiserJsonRequestManager(Device device) {
		super(device);
	}

	public String getAppWasRunV2RequestBody(int appId) {
		// For example, appId 42 yields a body that begins {"AppId":42,"Udids":{...}.
		return getDeviceRequestBody("AppId", appId);
	}

	public String getActionTakenRequestBody(int actionId) {
		return getDeviceRequestBody("ActionId", actionId);
	}

	/**
	 * The purchase as given, with the device's Udids when there is a device.
	 */
	public String getInAppPurchaseRequestBody(BillingInputs inputs) {
		String retVal = null;
		try {
			Map<String, Object> body = new LinkedHashMap<String, Object>();
			body.put("StoreProductId", inputs.getStoreProductId());
			body.put("StoreTransactionId", inputs.getStoreTransactionId());
			body.put("StoreTransactionTimeUTC", inputs.getStoreTransactionTimeUTC());
			body.put("CostPerItem", inputs.getCostPerItem());
			body.put("CurrencyLocale", inputs.getCurrencyLocale());
			body.put("Quantity", inputs.getQuantity());
			body.put("ProductTitle", inputs.getProductTitle());
			// The check keeps generateUdidJsonCollection, which calls the device's getters, from
			// running without a device; in that case the Udids key is absent, not empty.
			if (getDevice() != null) {
				body.put("Udids", generateUdidJsonCollection());
			}
			// Null inputs throw at the first getter and land in the catch, so the caller gets
			// null.
			retVal = new Gson().toJson(body);
		} catch (Exception e) {
			Log.d("AdvertiserJsonRequestManager: Unexpected exception caught in getInAppPurchaseRequestBody()");
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * The id under the given name, then the device's facts.
	 */
	private String getDeviceRequestBody(String idName, int id) {
		String retVal = null;
		try {
			// There is no device check here; a null device throws at the Udids step, and the
			// method then returns null.
			Device dev = getDevice();
			Map<String, Object> body = new LinkedHashMap<String, Object>();
			body.put(idName, id);
			body.put("Udids", generateUdidJsonCollection());
			body.put("DeviceGenerationInfo", dev.getDeviceName());
			body.put("OsVersion", dev.getOsVersion());
			body.put("Hacked", dev.isHacked());
			body.put("UsingSDK", dev.isUsingSdk());
			body.put("AdvertiserSDKVersion", Version.ADVERTISER);
			retVal = new Gson().toJson(body);
		} catch (Exception e) {
			Log.d("AdvertiserJsonRequestManager: Unexpected exception caught in getDeviceRequestBody() for " + idName);
			e.printStackTrace();
		}
		return retVal;
	}
}
