package com.w3i.offerwall.communication;

import android.net.Uri;
import android.os.AsyncTask;

import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Follows the HTTP redirects of a URL, HEAD by HEAD, until a non-redirect answer or an RTSP address,
 * and hands the final URL to the listener on the UI thread. On an error the last URL reached is given.
 */
public class HttpRedirectResolver extends AsyncTask<Uri, Void, String> {

	private final String userAgent;
	private final OnTaskCompletedListener listener;

	public HttpRedirectResolver(String userAgent, OnTaskCompletedListener listener) {
		this.userAgent = userAgent;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Uri... uris) {
		// Only the first Uri is used; any others are ignored.
		String url = uris[0].toString();
		HttpClient client = new DefaultHttpClient();
		try {
			while (url != null && !url.startsWith(HTTPServiceManager.RTSP_PROTOCOL)) {
				HttpHead head = new HttpHead(url);
				head.addHeader(HTTPServiceManager.USER_AGENT_HEADER, userAgent);
				// Redirects are turned off so that each Location goes through this loop, which
				// stops at an RTSP address the HTTP client has no scheme for.
				HttpClientParams.setRedirecting(head.getParams(), false);
				HttpResponse response = client.execute(head);
				int status = response.getStatusLine().getStatusCode();
				Header location = response.getFirstHeader(HTTPServiceManager.LOCATION_HEADER);
				// Only a 3xx answer with a Location is followed; a 302 without one ends the loop
				// at the current URL.
				if (status < 300 || status >= 400 || location == null) {
					break;
				}
				url = location.getValue();
			}
		} catch (Exception e) {
			Log.e("HttpRedirectResolver: could not resolve " + url, e);
		} finally {
			// Runs on every path, so the connections are always shut down.
			client.getConnectionManager().shutdown();
		}
		return url;
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onTaskCompleted(result);
		}
	}
}
