/*
 * Contract for sending a Request and getting back its Response, plus release.
 */
package com.w3i.common;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public interface IHTTPServiceManager {

	Response execute(Request request) throws ClientProtocolException, IOException;

	void release();
}
