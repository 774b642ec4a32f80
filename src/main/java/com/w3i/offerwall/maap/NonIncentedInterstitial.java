package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Implementation of the {@link MAAPWebView} class so that it can be used seamlessly to show the MAAPInterstitial.
 */
public class NonIncentedInterstitial extends MAAPWebView {

    /**
     * Null by default; dismiss urls are still consumed when no listener is set.
     */
    private OnDismiss listener = null;

    /**
     * @see WebView#WebView(Context)
     *
     * @param context Context
     */
    public NonIncentedInterstitial(Context context) {
        super(context);
        init();
    }

    /**
     * @see WebView#WebView(Context, AttributeSet)
     *
     * @param context Context
     *
     * @param attrs AttributeSet
     */
    public NonIncentedInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @see WebView#WebView(Context, AttributeSet, int)
     *
     * @param context Context
     *
     * @param attrs AttributeSet
     *
     * @param defStyle int
     */
    public NonIncentedInterstitial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    protected void _setWebViewClient() {
        // Replaces the base client so dismiss urls are caught before the market handling. This
        // runs inside MAAPWebView's constructor, before this class's fields are initialised, and
        // listener is only read later when a url loads.
        setWebViewClient(new InterstitialWebViewClient());
    }

    public void setOnDismissListener(OnDismiss listener) {
        this.listener = listener;
    }

    /**
     * @see android.webkit.WebView#destroy()
     */
    @Override
    public void destroy() {
        // Dropped before the view is destroyed, so a late dismiss url reaches no listener.
        listener = null;
        super.destroy();
    }

    /**
     * Listener interface that is passed via {@link NonIncentedInterstitial#setOnDismissListener(OnDismiss)} and
     * invoked when {@link NonIncentedInterstitial}'s content requests its dismissal.
     */
    public interface OnDismiss {

        /** Called when {@link NonIncentedInterstitial}'s content asks to be dismissed. */
        public void onDismiss(WebView view);
    }

    private class InterstitialWebViewClient extends CustomWebViewClient {

        /** @see android.webkit.WebViewClient#shouldOverrideUrlLoading(WebView, String) */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean handled = false;

            // Prefix match: any url starting with "w3imaap:dismissView" dismisses, and it is
            // always consumed, never sent to the market.
            if (url.startsWith("w3imaap:dismissView")) {

                if (listener != null) {
                    listener.onDismiss(view);
                }

                handled = true;
            }
            else {
                // All other urls are consumed by CustomWebViewClient and passed to moveToMarket.
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }
    }

}
