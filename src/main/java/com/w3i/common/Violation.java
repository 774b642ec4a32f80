/*
 * Gson fills it through the SerializedName keys; of its three fields, only the message can be read
 * back, through getMessage.
 */
package com.w3i.common;

import com.google.gson.annotations.SerializedName;

/**
 * A rule the server found broken by a request.
 */
public class Violation {

	@SerializedName("Entity")
	private String entity;

	@SerializedName("Message")
	private String message;

	@SerializedName("Type")
	private String type;

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(String type) {
		this.type = type;
	}
}
