/*
 * Receives the server's reply after an offer click is saved, mapped by Gson from the JSON names in
 * the SerializedName annotations. Each field stays null when the reply leaves it out. Most fields
 * have a getter and a setter, but videoUrl and actionUrl have only getters, so only
 * deserialization fills them.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;
import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/***
 * Data returned by the server After a user selects an offer and attempts to
 * save it
 */

public class SaveOfferClickResponseData {
	@SerializedName("RedirectUrl")
	private String redirectURL = null;

	@SerializedName("FullConversionActionMessage")
	private String fullConversionMessage = null;

	@SerializedName("ShortConversionActionMessage")
	private String shortConversionMessage = null;

	/**
	 * Violations and messages arrive as lists and are null, not empty, when the reply omits them.
	 */
	@SerializedName("Violations")
	private List<Violation> violations = null;

	@SerializedName("Messages")
	private List<Message> messages = null;

	@SerializedName("VideoUrl")
	private String videoUrl = null;

	@SerializedName("ActionUrl")
	private String actionUrl = null;

	public List<Violation> getViolations() {

		return violations;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public String getFullConversionMessage() {
		return fullConversionMessage;
	}

	public void setFullConversionMessage(String fullConversionMessage) {
		this.fullConversionMessage = fullConversionMessage;
	}

	public String getShortConversionMessage() {
		return shortConversionMessage;
	}

	public void setShortConversionMessage(String shortConversionMessage) {
		this.shortConversionMessage = shortConversionMessage;
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

	public String getVideoUrl() {

		return this.videoUrl;
	}
	
	public String getActionUrl(){
		return this.actionUrl;
	}
}
