/*
 * Hosts a web offerwall in a WebView with JavaScript enabled and decides, for each navigation,
 * whether a link stays in the view or is handed off. setOfferwallUrl stores an http or https
 * address and loads it. From then on, CustomWebViewClient lets pages on that same host load
 * normally. Every other link goes to the first matching entry in a fixed list of URL schemes, or
 * else to ActivityManager's market handler. The close and feedback schemes call one static
 * listener shared by all instances, page progress goes to an optional per-view listener, and
 * canGoBack doubles as the back action by stepping the history itself.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CVOParams;
import com.w3i.offerwall.interfaces.OnWebOfferwallEvent;
import com.w3i.offerwall.listeners.OnWebViewProgressChanged;
import com.w3i.offerwall.manager.ActivityManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebOfferwallWebView extends WebView {

	/**
	 * This is the reference for the host comparison in shouldOverrideUrlLoading, for the history
	 * checks in canGoBack and for every reload; it stays null until setOfferwallUrl accepts an
	 * address.
	 */
	private String offerwallUrl;

	private List<CustomUrlScheme> customUrlSchemes;

	/**
	 * Static, so the latest setOnCloseOfferwall call on any instance replaces it for all of them;
	 * the static scheme classes read it from here.
	 */
	private static OnWebOfferwallEvent listener;

	private OnWebViewProgressChanged onProgressChanged;

	public WebOfferwallWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WebOfferwallWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WebOfferwallWebView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setWebViewClient(new CustomWebViewClient());
		setWebChromeClient(new CustomChromeViewClient());
		getSettings().setJavaScriptEnabled(true);
		setupCustomUrlSchemes();
	}

	public void setOfferwallUrl(String url) {
		// Any other value, including null, is ignored without notice, so the previous URL and page
		// stay in place.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			this.offerwallUrl = url;
			loadOfferwall();
		}
	}

	public void setOnCloseOfferwall(OnWebOfferwallEvent listener) {
		WebOfferwallWebView.listener = listener;
	}

	public void setOnProgressChangedListener(OnWebViewProgressChanged listener) {
		onProgressChanged = listener;
	}

	/**
	 * Reloads the offerwall from its start on every resume, dropping whatever page inside it was
	 * showing.
	 */
	public void onResume() {
		loadOfferwall();
	}

	private void setupCustomUrlSchemes() {
		customUrlSchemes = new ArrayList<WebOfferwallWebView.CustomUrlScheme>();
		// Order matters because shouldOverrideUrlLoading acts on the first entry whose string
		// occurs anywhere in the URL.
		customUrlSchemes.add(new CustomUrlScheme.Market());
		customUrlSchemes.add(new CustomUrlScheme.MarketUrl());
		customUrlSchemes.add(new CustomUrlScheme.GooglePlayUrl());
		customUrlSchemes.add(new CustomUrlScheme.CloseOfferwall());
		customUrlSchemes.add(new CustomUrlScheme.SendFeedback());
		customUrlSchemes.add(new CustomUrlScheme.ComplexVideoOffer());
	}

	/**
	 * Unlike WebView's version, this performs the navigation and reports whether it did. It
	 * returns false when the offerwall page itself is showing or no earlier distinct URL exists,
	 * and true after moving back.
	 */
	@Override
	public boolean canGoBack() {
		boolean canGoBack = false;

		WebBackForwardList history = copyBackForwardList();
		if (history != null && history.getSize() > 0) {
			int curIndex = history.getCurrentIndex();
			if (!isMainOfferwallUrl(history.getCurrentItem().getUrl())) {
				// Skip consecutive history entries with the same URL
				for (int i = curIndex; i > 0; i--) {
					String currentUrl = history.getItemAtIndex(i).getUrl();
					String historyUrl = history.getItemAtIndex(i - 1).getUrl();

					Log.d("WebOfferwallView: currentUrl = " + currentUrl + "; historyUrl = " + historyUrl);
					if (!currentUrl.equals(historyUrl)) {
						if (isMainOfferwallUrl(historyUrl)) {
							// A return to the offerwall goes through a fresh load instead of
							// through the history.
							loadOfferwall();
						}
						else {
							// The offset is negative and lands exactly on index i - 1; for
							// example, curIndex 4 with entries 3 and 4 equal and entry 2 different
							// gives i = 3 and goBackOrForward(-2).
							goBackOrForward(i - curIndex - 1);
						}
						Log.d("WebOfferwallView: different urls - going back " + (i - 1 - curIndex) + " steps");
						canGoBack = true;
						break;
					}
				}
			}
		}
		return canGoBack;
	}

	private boolean isMainOfferwallUrl(String url) {
		return url.equals(offerwallUrl);
	}

	private void loadOfferwall() {
		// Blanks the displayed page first, then loads the stored URL.
		clearView();
		loadUrl(offerwallUrl);
		Log.d("OfferwallUrl: " + offerwallUrl);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isOverriden = false;
			Log.d("CustomWebView url: " + url);
			try {
				try {
					URL parsedUrl = new URL(url);
					URL parsedOfferwallUrl = new URL(offerwallUrl);
					Log.d("WebOfferwallHost: urlHost -> " + parsedUrl.getHost() + "\t offerwallHost -> " + parsedOfferwallUrl.getHost());
					// A link on the offerwall's own host stays in the WebView; URLs that
					// java.net.URL cannot parse, such as the market:, w3i: and complexvideo:
					// schemes, skip this check.
					if (parsedUrl.getHost().equals(parsedOfferwallUrl.getHost())) {
						return isOverriden;
					}
				}
				catch (MalformedURLException e) {}

				for (CustomUrlScheme customUrl : customUrlSchemes) {
					if (url.contains(customUrl.getUrlString())) {
						customUrl.doAction(url, view.getContext());
						isOverriden = true;
						return isOverriden;
					}
				}

				// Any other link, off-host and matching no scheme, is sent to the market handler.
				new ActivityManager().moveToMarket(view.getContext(), url);

				isOverriden = true;
			}
			catch (Exception e) {
				// An exception leaves isOverriden false, so the WebView then loads the URL itself.
				Log.e("WebOfferwallWebView: Exception caught in shouldOverrideUrlLoading", e);
			}

			return isOverriden;
		}
	}

	private class CustomChromeViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (onProgressChanged != null) {
				onProgressChanged.progressChanged(view, newProgress);
			}
		}
	}

	private interface CustomUrlScheme {
		public String getUrlString();

		public void doAction(String url, Context context);

		static class Market implements CustomUrlScheme {

			@Override
			public String getUrlString() {
				return "market://";
			}

			@Override
			public void doAction(String url, Context context) {
				new ActivityManager().moveToMarket(context, url);
			}

		}

		static class MarketUrl implements CustomUrlScheme {

			@Override
			public String getUrlString() {
				return "http://market.android.com/details?id=";
			}

			@Override
			public void doAction(String url, Context context) {
				new ActivityManager().moveToMarket(context, url);
			}

		}

		static class GooglePlayUrl implements CustomUrlScheme {
			@Override
			public String getUrlString() {
				return "https://play.google.com/";
			}

			@Override
			public void doAction(String url, Context context) {
				new ActivityManager().moveToMarket(context, url);
			}
		}

		static class CloseOfferwall implements CustomUrlScheme {
			@Override
			public String getUrlString() {
				return "w3i:dismissView";
			}

			@Override
			public void doAction(String url, Context context) {
				Log.w("Should close the WebOFferwall");
				if (listener != null) {
					listener.closeOfferwall();
				}
			}
		}

		static class SendFeedback implements CustomUrlScheme {
			@Override
			public String getUrlString() {
				return "w3i:sendFeedback";
			}

			@Override
			public void doAction(String url, Context context) {
				Log.w("Should send Feedback");
				if (listener != null) {
					listener.sendFeedback();
				}
			}
		}

		static class ComplexVideoOffer implements CustomUrlScheme {
			/**
			 * Also the prefix removed from the URL before the JSON is parsed in doAction.
			 */
			private String mUrlScheme = "complexvideo://";

			@Override
			public String getUrlString() {
				return mUrlScheme;
			}

			@Override
			public void doAction(String url, Context context) {
				CVOParams params = new CVOParams();
				try {
					// Every occurrence of the scheme is removed, and the rest, URL-decoded as the
					// WebView hands it over, must be CVOParams JSON. A null result is logged, and
					// incomplete params are ignored silently.
					String strParams = Uri.decode(url.replace(mUrlScheme, ""));
					Gson gson = new Gson();
					params = gson.fromJson(strParams, CVOParams.class);
				}
				catch (Exception e) {
					Log.e("WebOfferwallWebView: Exception caught while deserializing ComplexVideoOffer params", e);
					return;
				}
				if (params != null) {
					if (params.isComplete()) {
						new ActivityManager().startComplexVideoOfferActivity(context, params.getVideoUrl(), params.getActionUrl(), params.getSelectedCurrencyId(), params.getOfferId());
					}
				}
				else {
					Log.e("WebOfferwallWebView: ComplexVideoOffer params must not be null");
				}
			}
		}
	}
}
