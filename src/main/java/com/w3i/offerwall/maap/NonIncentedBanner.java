package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stays GONE until setLoaded or loadUrl marks it loaded.
 */
public class NonIncentedBanner extends MAAPWebView {

    /** Banner Id so that it can be later found. */
    public static final int ID_BANNER = 324243;

    private ViewGroup parent;
    private boolean loaded;

    /**
     * @see WebView#WebView(Context, AttributeSet, int)
     */
    public NonIncentedBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * @see WebView#WebView(Context, AttributeSet)
     */
    public NonIncentedBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @see WebView#WebView(Context)
     */
    public NonIncentedBanner(Context context) {
        super(context);
        init();
    }

    /**
     * Initiates this configuration.
     */
    private void init() {

        // Goes through the override below; loaded is still false, so the view ends up GONE.
        setVisibility(View.GONE);
        loaded = false;

        // Every banner shares this fixed id so it can be found by id in a layout.
        setId(ID_BANNER);
    }

    /**
     * Marks the banner as loaded and sets its visibility.
     *
     * @param show should show the content.
     */
    public void setLoaded(boolean show) {

        // Must be set before setVisibility, or the override forces GONE.
        loaded = true;

        if (show) {
            setVisibility(View.VISIBLE);
        }
        else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the method to allow setting the visibility to visible
     */
    @Override
    public void loadUrl(String url) {

        // Set first so the VISIBLE below is not turned into GONE by the override.
        loaded = true;

        setVisibility(View.VISIBLE);
        super.loadUrl(url);
    }

    /**
     * Overrides the method to prevent showing the view much earlier than the content is ready.
     *
     * @see android.view.View#setVisibility(int)
     */
    @Override
    public void setVisibility(int visibility) {

        // Until loaded, any requested visibility, whether from the caller or a layout, becomes
        // GONE.
        if (loaded) {
            super.setVisibility(visibility);
        }
        else {
            super.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a reference to the parent view so that the banner
     * can remove itself from it when destroyed.
     *
     * @param parent parent View from this NonIncentedBanner instance to keep it's reference
     */
    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Call this method when you want to remove the banner from your view.
     */
    @Override
    public void destroy() {

        // A banner a listener added was never given its parent.
        if (parent == null && getParent() instanceof ViewGroup) {
            parent = (ViewGroup) getParent();
        }
        // Detached before super.destroy(), so no parent keeps a destroyed view.
        if (parent != null) {
            parent.removeView(this);
            parent = null;
        }

        super.destroy();
    }
}
