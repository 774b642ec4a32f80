/*
 * Builds and caches one Device record per process describing this device's identifiers, reached
 * through the static getDeviceInstance. The first call creates a DeviceManager if none exists,
 * then fills a new Device from telephony, secure settings, a serial number source, the network MAC
 * address, a stored id from SharedPreferenceManager and Build fields. Later calls reuse that
 * Device, only retrying a missing device id and refreshing the MAC address. The static fields
 * deviceManager, device and w3iDeviceId are shared by all callers, and release clears them so the
 * next call rebuilds everything.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.w3i.common.Log;

public class DeviceManager {

	private static DeviceManager deviceManager;
	private static Device device;
	/**
	 * Caches the stored id, and once it is non-null it is not read again until release.
	 */
	private static String w3iDeviceId = null;
	private Context context;
	private SharedPreferenceManager spm;
	private final boolean IS_CHECKING_ROOTED = false;

	private DeviceManager(Context context) {
		this.context = context;
		spm = new SharedPreferenceManager();
	}

	/**
	 * Registers itself as the shared instance and replaces any earlier one, so later static calls
	 * use this context and spm.
	 */
	public DeviceManager(Context context, SharedPreferenceManager spm) {
		deviceManager = this;
		this.spm = spm;
		this.context = context;
	}

	public static synchronized Device getDeviceInstance(Context context) {
		// A null context falls back to the one held in AdvertiserSharedData.
		if (context == null) {
			context = AdvertiserSharedData.getContext();
		}
		if (deviceManager == null) {
			deviceManager = new DeviceManager(context);
		} else if (deviceManager.context == null) {
			deviceManager.context = context;
		}

		if (device == null) {
			device = new Device();
			device.setAndroidDeviceID(deviceManager.getDeviceId());
			device.setAndroidID(deviceManager.getAndroidId());
			device.setAndroidSerialNumber(deviceManager.getAndroidSerialNumber());
			device.setHacked(deviceManager.isHacked());
			device.setWlanMacAddress(deviceManager.getMacAddress());
			device.setW3iDeviceId(deviceManager.getW3iDeviceId());
			device.setDeviceName(Build.MODEL);
			device.setOsVersion(Build.VERSION.SDK);
			device.setUsingSdk(true);
		} else {
			// Retries only a missing device id, for example one that failed on the first call.
			if (device.getAndroidDeviceID() == null)
				device.setAndroidDeviceID(deviceManager.getDeviceId());
			device.setWlanMacAddress(deviceManager.getMacAddress());
		}
		return device;
	}

	/**
	 * Replaces the shared Device for every caller of the static getDeviceInstance.
	 */
	protected Device getDeviceInstance(Device device) {
		DeviceManager.device = device;
		return DeviceManager.device;
	}

	public static void updateW3iDeviceId() {
		// Does nothing until getDeviceInstance has created both the Device and the manager.
		if (device != null && deviceManager != null) {
			device.setW3iDeviceId(deviceManager.getW3iDeviceId());
		}
	}

	private boolean isHacked() {
		return false;
	}

	private String getMacAddress() {
		return NetworkConnectionManager.getInstance(context).getMacAddress();
	}

	private String getAndroidDeviceId() {
		String deviceId = null;
		try {
			// Any exception, such as a missing telephony permission, is logged and the method
			// returns null.
			deviceId = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Log.d("No permissions to get device id, continuing... " + e.getMessage());
		}
		return deviceId;
	}

	private String getDeviceId() {
		String deviceId = getAndroidDeviceId();
		if (deviceId != null) {
			Log.d("Found an AndroidDeviceId (IMEI): " + deviceId);
		} else {
			Log.d("Could not retrieve an AndroidDeviceId (IMEI): " + deviceId);
		}
		return deviceId;
	}

	private String getAndroidId() {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.d("DeviceManager: Unexpected exception caught in getAndroidId()");
			e.printStackTrace();
		}
		return androidId;
	}

	private String getAndroidSerialNumber() {
		String androidSerialNumber = null;

		try {
			androidSerialNumber = SerialNumberFactory.getSerialNumber();
		} catch (Exception e) {
			Log.d("DeviceManager: Unexpected exception caught in getAndroidSerialNumber()");
			e.printStackTrace();
		}

		return androidSerialNumber;
	}

	private String getW3iDeviceId() {
		String w3iDeviceId = null;

		try {
			// While the stored value is null it is read again on every call.
			if (DeviceManager.w3iDeviceId == null) {
				DeviceManager.w3iDeviceId = spm.getW3iDeviceId();
			}
			w3iDeviceId = DeviceManager.w3iDeviceId;
		} catch (Exception e) {
			Log.d("DeviceManager: Unexpected exception caught in getW3iDeviceId()");
			e.printStackTrace();
		}

		return w3iDeviceId;
	}

	/**
	 * After this, the next getDeviceInstance call creates a new manager and a new Device.
	 */
	public static void release() {
		device = null;
		deviceManager = null;
		w3iDeviceId = null;
	}

}
