/*
 * Gson fills the fields from the JSON keys named in the SerializedName annotations. The Java names
 * can change freely, but the annotation strings must match the server's keys.
 */
package com.w3i.common;

import com.google.gson.annotations.SerializedName;

/**
 * A message the server sends with a reply, for the user to read.
 */
public class Message {

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("DisplayText")
	private String displayText;

	@SerializedName("ReferenceName")
	private String referenceName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}
}
