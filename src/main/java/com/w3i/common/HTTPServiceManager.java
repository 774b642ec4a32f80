package com.w3i.common;

import com.w3i.offerwall.communication.requests.GetImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * HTTPServiceManager implements IHTTPServiceManager and executes HTTP Actions (GET, POST, etc.)
 * It can be used for executing HTTP actions only (without RTSP).
 * Not thread safe
 */
public class HTTPServiceManager implements IHTTPServiceManager {

	public final static String LOCATION_HEADER = "location";
	public final static String USER_AGENT_HEADER = "User-Agent";
	public static final int RTSP_PORT = 554;
	public static final String RTSP_PROTOCOL = "rtsp";

	/**
	 * This is the fallback client used when a request supplies none. release() shuts it down and
	 * nulls it, so a released manager cannot execute again.
	 */
	private HttpClient client = null;

	public HTTPServiceManager() {
		client = new DefaultHttpClient();
	}

	/**
	 * An injected client is also shut down by release().
	 */
	public HTTPServiceManager(HttpClient httpClient) {
		client = httpClient;
	}

	/**
	 * A non-null request always gets a Response. Negative codes mark local failures: -10 for a
	 * null request, -11 for a null URL, -12 for an unsupported scheme or action. httpPost adds -2
	 * for a null body and -1 for an encoding error.
	 */
	@Override
	public Response execute(Request request) throws ClientProtocolException, IOException
	{
		Response returnVal = null;
		if(request == null){
			// Missing request
			returnVal = new Response(-10, "Request is null.", null);
		}
		else{
			returnVal = request.generateResponse();
			returnVal.setUrl(request.getUrl());
			String requestURL = request.getUrl();

			if (requestURL == null)
			{
				// Missing URL
				returnVal.setStatusCode(-11);
				returnVal.setStatus("Request URL is null.");
			}
			else if(requestURL.startsWith("http://") || requestURL.startsWith("https://"))
			{
				// Image requests skip the action switch and always use GET with manual redirect
				// handling.
				if(request instanceof GetImageRequest){
					returnVal = httpGetImage(request);
				}
				else {
					switch (request.getHttpAction()) {
						case GET:
							returnVal = httpGet(request);
							break;
						case POST:
							returnVal = httpPost(request);
							break;
						default:
							// HTTP action not supported
							returnVal.setStatusCode(-12);
							returnVal.setStatus("Request URL is invalid.");
							break;
					}
				}
			}
			else
			{
				// URL Not supported
				returnVal.setStatusCode(-12);
				returnVal.setStatus("Request URL is invalid.");
			}
		}
		return returnVal;
	}

	/**
	 * Executes HTTP 'get' action
	 * @param request Request object to be executed
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected Response httpGet(Request request) throws ClientProtocolException, IOException
	{
		Response returnVal = request.generateResponse();
		returnVal.setUrl(request.getUrl());

		// create the relevant request (POST/GET/etc.)
		HttpGet httpGet = new HttpGet(request.getUrl());
		// The server may reply gzipped. The body is unwrapped below according to Content-Encoding.
		httpGet.addHeader("Accept-Encoding", "gzip");

		// A client set on the request takes precedence over this manager's own client.
		HttpClient httpClient = request.getHttpClient();
		if(httpClient == null){
			httpClient = client;
		}
		
		HttpResponse response = httpClient.execute(httpGet);

		// Retrieve response body as a stream:
		HttpEntity entityResponse = response.getEntity();
		returnVal.setResponse(content(response));
		returnVal.setStatus("Successfuly received.");
		returnVal.setStatusCode(response.getStatusLine().getStatusCode());

		entityResponse.consumeContent();

		return returnVal;
	}

	/**
	 * Executes HTTP 'Get Image' action
	 * @param request Request object to be executed
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected Response httpGetImage(Request request) throws ClientProtocolException, IOException {

		Response returnVal = request.generateResponse();
		returnVal.setUrl(request.getUrl());
		HttpResponse response;

		HttpClient httpClient = request.getHttpClient();
		if(httpClient == null) {
			httpClient = client;
		}

		HttpGet httpGet = new HttpGet(request.getUrl());
		String requestURL = request.getUrl();
		// The loop ends on a status below 300 or at 400 and above. For each 3xx, a HEAD to the
		// current URL reads its Location header, and that URL is then fetched with GET.
		while (true) {
			response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode < 300) {
				HttpEntity resEntity = response.getEntity();
				returnVal.setStatus("Successfuly received.");
				returnVal.setStatusCode(response.getStatusLine().getStatusCode());

				returnVal.setResponse(content(response));

				// Consuming the entire content allows HTTP Connection reuse. 
				resEntity.consumeContent();
				break;
			}
			else if (statusCode < 400) {
				//the response is a redirect:
				//create new GET request on the new URL
				requestURL = getRedirectLocation(requestURL, httpClient);
				httpGet = new HttpGet(requestURL);
				httpGet.addHeader("Accept-Encoding", "gzip");
			}
			else {
				// For 4xx and 5xx the body is dropped, and callers see only the status code.
				returnVal.setResponse(null);
				returnVal.setStatus("Successfuly received.");
				returnVal.setStatusCode(response.getStatusLine().getStatusCode());
				break;
			}
		}
		return returnVal;
	}

	/**
	 * Used from inside httpGetImage to get the redirect location from HTTP response
	 * @param requestURL the URL to connect to
	 * @return the URL to redirect to (if exists)
	 * @throws IOException
	 */
	private String getRedirectLocation(String requestURL, HttpClient httpClient) throws IOException {

		// create a HEAD request, doesn't get the response but the headers
		HttpHead httpHead = new HttpHead(requestURL);

		// Create hc parameters and set the parameter so redirects are disabled
		HttpParams hcParams = httpHead.getParams();
		// Redirects are turned off for the HEAD, so the 3xx response and its Location header come
		// back instead of being followed.
		HttpClientParams.setRedirecting(hcParams, false);

		// Get the headers from the request
		HttpResponse resp = httpClient.execute(httpHead);

		// Get to the location header
		Header header = resp.getFirstHeader(LOCATION_HEADER);
		// We may not have this header if we try to GET an image which not exists. 
		if (header != null) {
			requestURL = header.getValue();
		}
		else {
			requestURL = null;
		}

		return requestURL;
	}

	/**
	 * Executes HTTP 'post' action
	 * @param request Request object to be executed
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected Response httpPost(Request request) throws ClientProtocolException, IOException
	{
		Response returnVal = request.generateResponse();
		returnVal.setUrl(request.getUrl());

		// A null body never reaches the network. Status -2 is returned and nothing is thrown.
		if (request.getRequest() == null) {
			Log.d("RESTServiceManager.httpPost(): " + request.getRequestType() + " is null");
			returnVal.setStatusCode(-2);
			returnVal.setStatus("Request body is null.");
			returnVal.setResponse(null);
		}
		else {
			HttpPost httpPost = new HttpPost(request.getUrl());
			// create the relevant request (POST/GET/etc.)
			httpPost.addHeader("Accept", "application/json");
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("Accept-Encoding", "gzip");

			try {
				// The body is sent as UTF-8, matching the JSON Content-Type header above.
				httpPost.setEntity(new StringEntity(request.getRequest(), "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				Log.d("RESTServiceManager.httpPost(): UnsupportedEncodingException -> failed to request entity");
				e1.printStackTrace();
				returnVal.setStatusCode(-1);
				returnVal.setStatus("Error converting the request body to UTF-8.");
				returnVal.setResponse(null);
				return returnVal;
			}
			HttpClient httpClient = request.getHttpClient();
			if(httpClient == null){
				httpClient = client;
			}
			HttpResponse response = httpClient.execute(httpPost);

			// Retrieve response body as a stream:
			HttpEntity entityResponse = response.getEntity();
			returnVal.setResponse(content(response));
			returnVal.setStatus("Successfuly received.");
			returnVal.setStatusCode(response.getStatusLine().getStatusCode());

			// Consuming the entire content allows HTTP Connection reuse. 
			entityResponse.consumeContent();
		}
		return returnVal;
	}

	@Override
	public void release() {
		// A second call does nothing because the client is nulled after shutdown.
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}

	/**
	 * The response body as a stream. Only a Content-Encoding of "gzip", in any case, triggers
	 * decompression. Any other encoding is passed through unchanged.
	 */
	private static InputStream content(HttpResponse response) throws IOException {
		InputStream content = response.getEntity().getContent();
		Header header = response.getFirstHeader("Content-Encoding");
		if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
			content = new GZIPInputStream(content);
		}
		return content;
	}
}
