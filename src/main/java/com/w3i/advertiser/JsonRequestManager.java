package com.w3i.advertiser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the request body builders: holds the Device whose identifiers the bodies carry.
 */
public class JsonRequestManager {

	/**
	 * May be null. getDevice passes that on, but generateUdidJsonCollection does not allow it.
	 */
	private Device device;

	public JsonRequestManager(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * The device's identifiers by name, sent as "Udids"; ids that are null are left out.
	 */
	public Map<String, String> generateUdidJsonCollection() {
		// Insertion order fixes the key order in the JSON: IMEI, AndroidId, AndroidSerialNumber,
		// MacAddress, W3iDeviceId. Throws NullPointerException on a null device.
		Map<String, String> udids = new LinkedHashMap<String, String>();
		putIfNotNull(udids, "IMEI", device.getAndroidDeviceID());
		putIfNotNull(udids, "AndroidId", device.getAndroidID());
		putIfNotNull(udids, "AndroidSerialNumber", device.getAndroidSerialNumber());
		putIfNotNull(udids, "MacAddress", device.getMacWlan());
		putIfNotNull(udids, "W3iDeviceId", device.getW3iDeviceId());
		return udids;
	}

	private static void putIfNotNull(Map<String, String> map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}
}
