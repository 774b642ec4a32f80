/*
 * A plain holder that PublisherManager.initialize fills from its arguments and hands to the
 * W3iPublisher constructor. Nothing here validates; an unset appId stays 0 and unset strings stay
 * null.
 */
package com.w3i.offerwall;

/**
 * The publisher app's details that W3iPublisher is started with.
 */
public class ApplicationInputs {

	private int appId;
	private String applicationName;
	private String packageName;
	private String publisherUserId;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPublisherUserId() {
		return publisherUserId;
	}

	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}
}
