/*
 * Shows an interstitial fetched elsewhere: the launching Intent carries the base url and HTML
 * under the two extra keys, onCreate loads them into a NonIncentedInterstitial set as the content
 * view, and the content's dismiss request finishes the activity through the OnDismiss listener.
 * Resume, pause and destroy each call SessionManager.createSession.
 */
package com.w3i.offerwall.maap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.w3i.offerwall.manager.SessionManager;

public class NonIncentedInterstitialActivity extends Activity {

    public static final String INTENT_EXTRA_URL = "InterstitialUrl";
    public static final String INTENT_EXTRA_HTML_DATA = "InterstitialHtmlData";

    private NonIncentedInterstitial interstitial;
    private String url;
    private String htmlData;

    private NonIncentedInterstitial.OnDismiss onDismissListener = new NonIncentedInterstitial.OnDismiss() {

        @Override
        public void onDismiss(WebView view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitial = new NonIncentedInterstitial(this);

        url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        htmlData = getIntent().getStringExtra(INTENT_EXTRA_HTML_DATA);

        setContentView(interstitial);
        // Set before loading, so a dismiss url from the content already reaches the listener.
        interstitial.setOnDismissListener(onDismissListener);
        // Either extra may be null when the Intent lacks it; the url serves as the base for
        // relative links in the HTML.
        interstitial.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionManager.createSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionManager.createSession();
    }

    @Override
    protected void onDestroy() {
        // Drops the dismiss listener and destroys the web view before the activity itself is torn
        // down.
        interstitial.destroy();
        super.onDestroy();
        SessionManager.createSession();
    }
}
