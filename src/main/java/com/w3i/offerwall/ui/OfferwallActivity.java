/*
 * Shows the offerwall as a single instance guarded by a static flag, so a launch while one is open
 * finishes at once without touching the open wall. onCreate builds the layout, selects rewards and
 * wires the history and close buttons. On each resume it refreshes after an orientation change, or
 * otherwise opens a session and downloads offers. When the wall is destroyed, a purge is scheduled
 * five seconds later to clear cached offers and the selected currency. A wall that resumes before
 * then cancels the purge and keeps the cache.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * This is an Activity that represents the offerwall layout.
 *
 */
public class OfferwallActivity extends Activity {

    private static final String     KEY_ORIENTATION    = "orientation";
    private static final int        MSG_PURGE_OFFERS   = 33003;
    /**
     * Delay in milliseconds between the wall's destruction and the purge of cached data.
     */
    private static final int        OFFERS_PURGE_CYCLE = 5000;
    /**
     * True from the onCreate that builds a wall until that instance's onDestroy.
     */
    private static boolean          instantiated       = false;
    /**
     * Static so it outlives instances; it nulls itself after purging, and the next onCreate
     * creates a fresh one.
     */
    private static OffersPurgerHandler purgeHandler    = null;

    private   DeviceScreenSize   screenSize;
    private   RelativeLayout     mainLayout         = null;
    private   OfferwallLayout    offerwall          = null;
    private   boolean            orientationChange  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Finishing here leaves offerwall null, which onDestroy uses to skip the cleanup.
        if (instantiated){
            finish();
        } else{
            if (purgeHandler == null) {
                purgeHandler = new OffersPurgerHandler();
            }
            int orientation = getResources().getConfiguration().orientation;
            if (savedInstanceState != null){
                // A missing key yields -100, which matches no Configuration orientation constant
                // and so counts as a change; a saved 1 (portrait) with a current 2 (landscape)
                // also gives true.
                orientationChange = savedInstanceState.getInt(KEY_ORIENTATION, -100) != orientation; 
            }else{
                savedInstanceState = new Bundle();
            }
            savedInstanceState.putInt(KEY_ORIENTATION, orientation);
            instantiated = true;
            this.screenSize = DensityManager.getDeviceScreenSize(this);
            mainLayout = new RelativeLayout(this);
            offerwall = new OfferwallLayout(this, screenSize);
            offerwall.setRewardsSelected();
            setLayoutParams();
            mainLayout.addView(offerwall);
            setContentView(mainLayout);
            offerwall.setHistoryListener(new View.OnClickListener(){
                public void onClick(View view){ 
                    // The history screen replaces the wall instead of stacking on it.
                    new ActivityManager().startHistoryActivity(OfferwallActivity.this);
                    OfferwallActivity.this.finish();
                }
            });
            offerwall.setCloseListener(new View.OnClickListener(){
                public void onClick(View view){
                    OfferwallActivity.this.finish();
                }
            });
        }
    }
    private void setLayoutParams(){
        ViewGroup.LayoutParams mainParams = new MainLayoutParams(this, screenSize);
        this.offerwall.setLayoutParams(mainParams);
    }
    @Override
    protected void onResume(){
        super.onResume();
        PublisherSharedDataManager.setContext(getApplicationContext());
        if (!PublisherSharedDataManager.isPublisherInstantiated()){
            AsyncTaskManager.cancelRequests();
            this.finish();
        }else{
            // After rotation the already loaded offers are redrawn, and only a normal resume opens
            // a session and downloads again.
            if (orientationChange){
                offerwall.refresh();
            } else {
                ServerRequestManager.getInstance().createSession();
                offerwall.downloadOffers();
            }
            if (purgeHandler != null){
                // Cancels a purge scheduled by an earlier wall's onDestroy, so returning within
                // five seconds keeps cached offers.
                purgeHandler.removeMessages(MSG_PURGE_OFFERS);
            }
            orientationChange = false;
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        ServerRequestManager.getInstance().endSession();
        if (offerwall != null){
            // Dismissed here so that no dialog stays attached to a window that is going to the
            // background.
            offerwall.dismissProgressDialog();
        }
    }
    @Override  
    protected void onDestroy(){
        super.onDestroy();
        // An instance that finished in onCreate because a wall is showing leaves that wall alone.
        if (offerwall == null){
            return;
        }
        if(offerwall != null){
            offerwall.release();
        }
        SessionManager.createSession();
        if (purgeHandler != null){
            // The purge runs only if no new wall resumes within the delay.
            purgeHandler.sendEmptyMessageDelayed(MSG_PURGE_OFFERS, OFFERS_PURGE_CYCLE);
        }
        // Reset last so that a new launch can build a wall again.
        instantiated = false;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("OfferwallActivity: configuration changed");
        setLayoutParams();
    }
    private static class OffersPurgerHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            if (msg.what == MSG_PURGE_OFFERS){
                // Clears the cached offers and the selected currency, so the next wall starts with
                // empty caches.
                OfferManager.getInstance().clear();
                SelectedCurrencyManager.getInstance().release();
                purgeHandler = null;
            }
        }
    }
}
