/*
 * A write-only request body: callers fill it through setters, then Gson reads the private fields
 * by reflection and writes each under its @SerializedName key. No setter checks or changes its
 * input, so what is set is exactly what is sent.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The body of CreateSession: the device, the app and, when one was stored, the previous session.
 * The previous-session fields are boxed so that Gson leaves them out while unset.
 */
public class CreateSessionRequestData {

	@SerializedName("Udids")
	private Map<String, String> udids;

	@SerializedName("DeviceGenerationInfo")
	private String deviceGenerationInfo;

	@SerializedName("OsVersion")
	private String osVersion;

	/**
	 * These flags are primitives, like AppId below, so they cannot be left unset: if a setter is
	 * never called, the flag is still sent as false and AppId as 0.
	 */
	@SerializedName("OnCellular")
	private boolean onCellular;

	@SerializedName("Hacked")
	private boolean hacked;

	@SerializedName("UsingSDK")
	private boolean usingSDK;

	@SerializedName("PublisherSDKVersion")
	private String publisherSDKVersion;

	@SerializedName("AppId")
	private long appId;

	@SerializedName("PublisherUserId")
	private String publisherUserId;

	/**
	 * Boxed where AppId is primitive, so a missing previous session is null rather than 0.
	 */
	@SerializedName("PreviousSessionId")
	private Long previousSessionId;

	/**
	 * "/Date(ms)/".
	 */
	@SerializedName("PreviousSessionEndTime")
	private String previousSessionEndTime;

	/**
	 * Keeps the caller's map itself, not a copy, so entries changed before serialization are the
	 * ones sent.
	 */
	public void setUdids(Map<String, String> udids) {
		this.udids = udids;
	}

	public void setDeviceGenerationInfo(String deviceGenerationInfo) {
		this.deviceGenerationInfo = deviceGenerationInfo;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setOnCellular(boolean onCellular) {
		this.onCellular = onCellular;
	}

	public void setHacked(boolean hacked) {
		this.hacked = hacked;
	}

	public void setUsingSDK(boolean usingSDK) {
		this.usingSDK = usingSDK;
	}

	public void setPublisherSDKVersion(String publisherSDKVersion) {
		this.publisherSDKVersion = publisherSDKVersion;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	public void setPreviousSessionId(Long previousSessionId) {
		this.previousSessionId = previousSessionId;
	}

	public void setPreviousSessionEndTime(String previousSessionEndTime) {
		this.previousSessionEndTime = previousSessionEndTime;
	}
}
