/*
 * A plain bean of the device values the request bodies carry. JsonRequestManager sends the five
 * identifier strings under "Udids", skipping null ones. The app-run and action bodies add the
 * name, the OS version and both flags.
 */
package com.w3i.advertiser;

/**
 * The identifiers and facts about this device that the requests send.
 */
public class Device {

	private String androidDeviceID;
	private String androidID;
	private String androidSerialNumber;
	/**
	 * Sent as "Hacked"; false until set.
	 */
	private boolean hacked;
	private String macWlan;
	private String w3iDeviceId;
	/**
	 * Sent under the key "DeviceGenerationInfo", not "DeviceName".
	 */
	private String deviceName;
	private String osVersion;
	/**
	 * Sent as "UsingSDK"; false until set.
	 */
	private boolean usingSdk;

	/** The IMEI. */
	public String getAndroidDeviceID() {
		return androidDeviceID;
	}

	public void setAndroidDeviceID(String androidDeviceID) {
		this.androidDeviceID = androidDeviceID;
	}

	public String getAndroidID() {
		return androidID;
	}

	public void setAndroidID(String androidID) {
		this.androidID = androidID;
	}

	public String getAndroidSerialNumber() {
		return androidSerialNumber;
	}

	public void setAndroidSerialNumber(String androidSerialNumber) {
		this.androidSerialNumber = androidSerialNumber;
	}

	public boolean isHacked() {
		return hacked;
	}

	public void setHacked(boolean hacked) {
		this.hacked = hacked;
	}

	/** The Wi-Fi MAC address, the one set by setWlanMacAddress. */
	public String getMacWlan() {
		return macWlan;
	}

	/**
	 * The setter's name differs from the getter's; both use macWlan, which goes out as
	 * "MacAddress".
	 */
	public void setWlanMacAddress(String macWlan) {
		this.macWlan = macWlan;
	}

	public String getW3iDeviceId() {
		return w3iDeviceId;
	}

	public void setW3iDeviceId(String w3iDeviceId) {
		this.w3iDeviceId = w3iDeviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public boolean isUsingSdk() {
		return usingSdk;
	}

	public void setUsingSdk(boolean usingSdk) {
		this.usingSdk = usingSdk;
	}
}
