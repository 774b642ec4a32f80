package com.w3i.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The outcome of an executed Request: status code and text, the URL it was sent to, and the body read as a String.
 */
public class Response {

	/**
	 * statusCode and status come from the constructor or their setters. url is set only through
	 * setUrl.
	 */
	private int statusCode;
	private String status;
	private String url;
	private String response;

	public Response() {
	}

	/**
	 * The stream is read during construction, so a failed read throws IOException here.
	 */
	public Response(int statusCode, String status, InputStream response) throws IOException {
		this.statusCode = statusCode;
		this.status = status;
		setResponse(response);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Reads the whole stream at once, as UTF-8; the caller consumes the entity right after. Null gives a null body.
	 */
	public void setResponse(InputStream stream) throws IOException {
		if (stream == null) {
			response = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A read may return fewer than 4096 bytes, so only the count actually read is copied.
		byte[] buffer = new byte[4096];
		int read;
		while ((read = stream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		// Decoded only once all bytes are in, so a multi-byte character split across reads stays
		// whole.
		response = out.toString("UTF-8");
	}
}
