package com.w3i.offerwall.listeners;

import android.webkit.WebView;

/**
 * Told how far a web offerwall page has loaded, 0 to 100.
 */
public interface OnWebViewProgressChanged {
	/**
	 * A newProgress of 100 means the page has finished loading.
	 */
	public void progressChanged(WebView webView, int newProgress);
}
