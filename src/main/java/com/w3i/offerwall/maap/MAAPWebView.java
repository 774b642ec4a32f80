/*
 * Provides a WebView that runs JavaScript, sends a fixed user agent string and hands each url the
 * page tries to navigate to over to ActivityManager.moveToMarket instead of loading it. Each
 * constructor calls init, which installs the client through the overridable _setWebViewClient so
 * subclasses can put in their own client, then creates the ActivityManager that client uses.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.ActivityManager;

public class MAAPWebView extends WebView {

    private ActivityManager activityManager;

    public MAAPWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MAAPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MAAPWebView(Context context) {
        super(context);
        init();
    }

    private void init() {

        _setWebViewClient();

        getSettings().setJavaScriptEnabled(true);

        // Sends a fixed user agent string.
        getSettings().setUserAgentString("Apache-HttpClient/UNAVAILABLE (java 1.4)");

        // The client reads this field only when a url is intercepted, so creating it after the
        // client is installed still leaves it ready in time.
        activityManager = new ActivityManager();
    }

    protected void _setWebViewClient() {
        setWebViewClient(new CustomWebViewClient());
    }

    /**
     * Intercepts every url the page tries to load and hands it to the
     * market through the {@link ActivityManager}.
     */
    protected class CustomWebViewClient extends WebViewClient {

		/*
		 * (non-Javadoc)
		 * @see
		 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
		 * .WebView, java.lang.String)
		 */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("MAAPWebView: Intercepted url - " + url);
            activityManager.moveToMarket(getContext(), url);

            // Returning true tells the WebView not to load the url itself, so the current page
            // stays shown.
            return true;
        }
    }
}
