package com.w3i.offerwall.maap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.w3i.common.Log;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Manages the Offerwall MAAP API.
 *
 * This is a wrapper for {@link NonIncentedBanner},
 * {@link NonIncentedInterstitial} and related Activities.
 * <p/>
 *
 *
 * @see {@link NonIncentedBanner}<br>
 *      {@link NonIncentedInterstitial} <br>
 *      {@link NonIncentedInterstitialActivity}
 *
 */
@SuppressWarnings("deprecation")
public class MAAPManager {

    // Handler messages used by HttpThread
    private static final int MSG_BANNER_SUCCESS = 342332;
    /**
     * MSG_FAIL must differ from every success code, because handlerMessage holds a success code
     * and both are switched on in handleMessage and failListeners.
     */
    private static final int MSG_FAIL = 663242;
    private static final int MSG_INTERSTITIAL_SUCCESS_SHOW = 32133;
    private static final int MSG_BANNER_SUCCESS_SHOW = 3424222;
    private static final int MSG_INTERSTITIAL_SUCCESS_STORE = 3424332;

    /** Intent extra key for a url. */
    public static final String EXTRA_URL = "url";

    // current theme
    private static int THEME = -1;

    /** listener to notify the banner creation */
    static BannerCreated bannerListener;

    /** listener to notify the interstitial creation */
    static OnInterstitialDownloadComplete interstitialListener;

    // Stores the information about the current offer.
    private static OfferFull featuredOffer = null;

    // current MAAP Banner instance
    private static NonIncentedBanner bannerInstance = null;

    /**
     * Creates the banner content and triggers a listener after banner view is ready.
     * If a current banner instance already exists, the listener is
     * called immediately with it.
     *
     * @param coreAppContext Context passed in case its needed.
     *
     * @param onBannerCreated Listener that is called when the banner is created.
	 *
     * @return {@link Boolean} - Is <code>true</code> if it successfully requested the banner content
     *                           or a banner already exists.
     *                           The creation of the banner view will happen
     *                           after some asynchronous processing.
     *
     * @see {@link BannerCreated}.bannerCreated({@link NonIncentedBanner})
     */
    public static boolean createBanner(Context coreAppContext, BannerCreated onBannerCreated) {

        return createBanner(coreAppContext, onBannerCreated, true);
    }

    /**
     * Creates the banner content and triggers a listener after banner view is ready.
     * If a current banner instance already exists, the listener is
     * called immediately with it.
     *
     * @param coreAppContext Context passed in case its needed.
     *
     * @param onBannerCreated Listener that is called when the banner is created.
     *
     * @param showIt Whether the banner is made visible once loaded.
     *
     * @return {@link Boolean} - Is <code>true</code> if it successfully requested the banner content
     *                           or a banner already exists.
     *                           The creation of the banner view will happen
     *                           after some asynchronous processing.
     *
     * @see {@link BannerCreated}.bannerCreated({@link NonIncentedBanner})
     */
    public static boolean createBanner(Context coreAppContext, BannerCreated onBannerCreated, boolean showIt) {

        // An existing banner is handed back at once on the caller's thread, with no request, and
        // showIt is ignored in this branch.
        if (bannerInstance != null) {

            // Handed back detached, so the listener can add it again.
            if (bannerInstance.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerInstance.getParent()).removeView(bannerInstance);
            }
            if (onBannerCreated != null) {
                onBannerCreated.bannerCreated(bannerInstance);
            }
            return true;
        }
        else {
            if (SessionManager.hasSession()) {

                // bannerListener is one static slot, so a second call before the first request
                // finishes replaces the first caller's listener.
                bannerListener = onBannerCreated;

                // The HttpThread constructor starts the download itself; the message code tells
                // the handler whether to show the banner once loaded.
                new HttpThread(generateUrl(SessionManager.getSessionId(), "Banner", THEME),
                        showIt ? MSG_BANNER_SUCCESS_SHOW : MSG_BANNER_SUCCESS,
                                coreAppContext);
                return true;
            }
            else {

                // The banner is not retried after the session is requested; the caller has to call
                // createBanner again.
                SessionManager.createSession();

                // No session yet, so the listener gets no banner.
                if (onBannerCreated != null) {
                    onBannerCreated.bannerCreated(null);
                }

                return false;
            }
        }
    }

    /**
     * Returns the current banner instance.
     *
     * @return The current {@link NonIncentedBanner} instance, or <code>null</code>
     */
    public static NonIncentedBanner getBanner() {
        return bannerInstance;
    }

    /**
     * Call when the banner should not be shown anymore.
     * It cleans up all resources used by the banner.
     * It needs to be created again by
     * {@link #createBanner(Context, BannerCreated)}.
     */
    public static void destroyBanner() {

        if (bannerInstance != null) {

            bannerInstance.destroy();
            bannerInstance = null;
        }
    }

    /**
     * Generate the MAAP Interstitial onscreen.
     * <p/>
     * When the activity is generated, the called is notified through
     * listener {@link OnInterstitialDownloadComplete}
     *
     * @param coreAppContext Context passed in case its needed.
     *
     * @param onOfferDownloadedListener Listener that is called when the interstitial download is complete.
	 *
     * @param showIt Whether the interstitial is shown right away or stored for later.
     *
     * @return boolean <code>true</code> if it succesfully requested the interstitial content.
     *                 <code>false</code> if it didn't. It may happen in case there is no
     *                 Session available.
     *
     * @see {@link OnInterstitialDownloadComplete}.downloadComplete(boolean)
     */
    public static boolean createInterstitial(Context coreAppContext, OnInterstitialDownloadComplete onOfferDownloadedListener, boolean showIt) {

        // Stored before the session check so the failure branch below can report through it and
        // then clear it.
        interstitialListener = onOfferDownloadedListener;
        boolean result = false;

        if (SessionManager.hasSession()) {

            result = true;

            // The message code picks between opening the interstitial now and storing it for
            // showPendingInterstitial.
            new HttpThread(generateUrl(SessionManager.getSessionId(), "Interstitial", THEME),
                    showIt ? MSG_INTERSTITIAL_SUCCESS_SHOW : MSG_INTERSTITIAL_SUCCESS_STORE,
                            coreAppContext);

        }
        else {
            SessionManager.createSession();

            // No session yet, so the download is reported as failed.
            if (interstitialListener != null) {
                interstitialListener.downloadComplete(false);
                interstitialListener = null;
            }
        }

        return result;
    }

    /**
     * Shows a previously fetched interstitial and clears the stored data.
     *
     * @return <code>true</code> if there was something stored to be shown. <code>false</code> if nothing was stored.
     */
    public static boolean showPendingInterstitial(Context ctx) {

        boolean result = false;

        SharedPreferenceManager prefs = new SharedPreferenceManager();
        String url = prefs.loadInterstitialUrl();
        String body = prefs.loadInterstitialBody();

        // Both url and body must be stored; if either is missing, nothing is shown and false is
        // returned.
        if (url != null && body != null) {

            Intent intent = new Intent(ctx, NonIncentedInterstitialActivity.class);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_URL, url);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_HTML_DATA, body);
            ctx.startActivity(intent);

            result = true;
            // Cleared right after the activity is started, so stored data is shown once and a
            // second call returns false.
            prefs.clearInterstitialData();

        }
        else {
            Log.w("MAAPManager: No interstitial data stored.");
        }

        return result;
    }

    /**
     * THEME is never reassigned here, so ThemeId is -1. Example: sessionId 42 and "Banner" give
     * ...GetFeaturedOffer.aspx?SessionId=42&AdUnitId=Banner&ThemeId=-1.
     */
    private static String generateUrl(long sessionId, String adUnitId, int theme) {


        String url = "https://api.offerwall.example/MaapApi/"
                + "GetFeaturedOffer.aspx"
                + "?SessionId=" + sessionId
                + "&AdUnitId=" + adUnitId
                + "&ThemeId=" + theme;

        Log.i("MAAPManager: generated url = " + url);

        return url;
    }

    // Threaded code.
    static class HttpThread implements Runnable {

        private String htmlData;
        /**
         * Created by the field initialiser, so on the thread that constructs HttpThread; an
         * android Handler made this way binds to that thread's Looper, and every listener call and
         * view creation below runs there.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // run() posts either this job's own success code or MSG_FAIL.
                switch (msg.what) {

                    case MSG_BANNER_SUCCESS:
                        bannerSuccess(false);
                        break;

                    case MSG_BANNER_SUCCESS_SHOW:
                        bannerSuccess(true);
                        break;

                    case MSG_INTERSTITIAL_SUCCESS_SHOW:
                        interstitialSuccess();
                        break;

                    case MSG_INTERSTITIAL_SUCCESS_STORE:
                        storeInterstitial();
                        break;

                    // Success paths call clean() themselves; only the failure path needs it here.
                    case MSG_FAIL:
                        failListeners();
                        clean();
                        break;
                }
            }

            // Uses handlerMessage to notify the global static listeners.
            private void failListeners() {

                // Switches on handlerMessage, the kind of job, because msg.what is always MSG_FAIL
                // when this runs.
                switch (handlerMessage) {

                    case MSG_BANNER_SUCCESS:
                    case MSG_BANNER_SUCCESS_SHOW:

                        if (bannerListener != null) {
                            bannerListener.bannerCreated(null);
                        }
                        break;

                    case MSG_INTERSTITIAL_SUCCESS_SHOW:
                    case MSG_INTERSTITIAL_SUCCESS_STORE:

                        if (interstitialListener != null) {
                            interstitialListener.downloadComplete(false);
                        }
                        break;

                    default:

                        // Do nothing;
                }
            }
        };

        private String url;
        private Context context;
        /**
         * Both the code posted on success and the kind of job used by failListeners and clean.
         */
        int handlerMessage;

        // this request's own HTTP client, reset after the request
        private HttpClient client = null;

        HttpThread(String url, int handlerMessage, Context context) {

            this.url = url;
            this.context = context;
            this.handlerMessage = handlerMessage;

            new Thread(this).start();
        }

        // Stores the information and
        // notifies listening activities.
        final void bannerSuccess(boolean showIt) {

            // Runs on the handler's thread, so the banner view is built there and not on the
            // download thread.
            NonIncentedBanner newbanner = new NonIncentedBanner(context);

            // The request url is the base URL, so relative links in the HTML resolve against it.
            newbanner.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);

            // Marks as loaded and applies the requested visibility.
            newbanner.setLoaded(showIt);

            bannerInstance = newbanner;
            if (bannerListener != null) {
                bannerListener.bannerCreated(newbanner);
            }

            clean();
        }

        // Shows the interstitial page and notifies.
        final void interstitialSuccess() {

            Intent intent = new Intent(context, NonIncentedInterstitialActivity.class);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_URL, url);
            intent.putExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_HTML_DATA, htmlData);
            context.startActivity(intent);

            if (interstitialListener != null) {
                interstitialListener.downloadComplete(true);
            }

            clean();
        }

        // Stores content and notifies about storing.
        final void storeInterstitial() {

            new SharedPreferenceManager().storeInterstitial(url, htmlData);

            if (interstitialListener != null) {
                interstitialListener.downloadComplete(true);
            }

            clean();
        }

        // Clean this job's data and the listener of its kind.
        final void clean() {

            context = null;
            handler = null;
            // Any code other than the two banner codes counts as an interstitial job and clears
            // interstitialListener.
            if (handlerMessage == MSG_BANNER_SUCCESS || handlerMessage == MSG_BANNER_SUCCESS_SHOW) {
                bannerListener = null;
            }
            else {
                interstitialListener = null;
            }
        }

        public void run() {

            try {
                // Each run uses a fresh client, which finally drops again.
                if (client == null) {
                    client = new DefaultHttpClient();
                }

                HttpGet request = new HttpGet(url);

                // Sends a fixed user agent string.
                client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                        "Apache-HttpClient/UNAVAILABLE (java 1.4)");

                HttpResponse response = client.execute(request);

                // Any status below 400 goes on to the content type check; 4xx and 5xx are reported
                // as failure.
                if (response.getStatusLine().getStatusCode() < 400) {

                    String contentType = null;
                    Header[] headerList = response.getAllHeaders();

                    // The first Content-Type header wins, matched case-insensitively.
                    for (Header h : headerList) {

                        if (h.getName().equalsIgnoreCase("Content-Type")) {

                            contentType = h.getValue();
                            break;
                        }
                    } // End for each

                    // contains() also accepts values with parameters, such as "text/html;
                    // charset=UTF-8"; plain text is checked first and always fails the job.
                    if (contentType.contains("text/plain") == true) {

                        Log.e("HttpThread: The content is plain text.");
                        Log.i("HttpThread: content - " + convertStreamToString(response.getEntity().getContent()));
                        handler.sendEmptyMessage(MSG_FAIL);
                    }
                    else if (contentType.contains("text/html") == true) {

                        HttpEntity entity = response.getEntity();
                        // htmlData must be assigned before the message is posted, since the
                        // handler reads it on the other thread.
                        htmlData = convertStreamToString(entity.getContent());
                        handler.sendEmptyMessage(handlerMessage);
                        entity.consumeContent();
                        Log.i("HttpThread: The content is html.");
                        Log.i("HttpThread: content - " + htmlData);
                    }
                    else {

                        Log.e("HttpThread: The content is in invalid format. " + contentType);
                        handler.sendEmptyMessage(MSG_FAIL);
                    }
                }
                else {
                    Log.e("HttpThread: Error while downloading the Banner content. " +
                            "Status code " + response.getStatusLine().getStatusCode());
                    Log.e("HttpThread: Content - " + convertStreamToString(response.getEntity().getContent()));
                    handler.sendEmptyMessage(MSG_FAIL);
                }
            }
            catch (Exception ex) {
                Log.e("HttpThread: Unexpected exception caught while trying to download Banner content", ex);

                if (handler != null) {
                    handler.sendEmptyMessage(MSG_FAIL);
                }

            }
            finally {
                client = null;
            }
        }

        /**
         * Always decodes as UTF-8 whatever charset the response names, reads 1024 chars at a time,
         * and closes the stream even when reading fails.
         */
        public String convertStreamToString(InputStream ins) {

            if (ins != null) {
                try {
                    Writer writer = new StringWriter();

                    char[] buffer = new char[1024];
                    try {
                        Reader reader = new BufferedReader(new InputStreamReader(ins,
                                "UTF-8"));
                        int n;
                        while ((n = reader.read(buffer)) != -1) {
                            writer.write(buffer, 0, n);
                        }
                    }
                    finally {
                        ins.close();
                    }
                    return writer.toString();
                }
                catch (Exception e) {
                    Log.e("MAAPManager.convertStreamToString(): exception caught.", e);
                    // Not the content: run() then reports the request as failed.
                    throw new IllegalStateException(e);
                }
            }

            // A null stream gives an empty string rather than a failure.
            return "";
        }
    }

    /**
     *
     * Show the featured offer.
     *
     *
     * @param activity Context used to request the offer.
     */
    public static void showFeaturedOffer(Context activity) {
        ServerRequestManager.getInstance().getMAAPFeaturedOffer(activity);
    }

    /**
     * Only stores the offer in a static field; null clears it.
     */
    public static void setFeaturedOffer(OfferFull featuredOffer) {
        MAAPManager.featuredOffer = featuredOffer;
    }

    public static OfferFull getFeaturedOffer() {
        return featuredOffer;
    }

}
