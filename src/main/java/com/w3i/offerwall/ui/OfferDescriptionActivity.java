/*
 * Shows a full-screen, untitled detail screen for one offer that is handed over through the static
 * transitOffer field, which onCreate copies into the instance and then clears. onResume closes the
 * screen when publisher data is not instantiated. Otherwise it opens a server session, fills the
 * layout with the offer and wires the proceed and close buttons. Proceed blocks further clicks,
 * shows a progress dialog and records the click, and the completion callback dismisses the dialog
 * and finishes. onPause ends the session, and onDestroy clears the featured offer if it is this
 * one, releases the views and creates a session.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * This is an Activity that represents the offer description layout
 * on top of the offerwall.
 *
 */
public class OfferDescriptionActivity extends Activity
{
    /** An offer that is transited from the previous Activity */
    public static OfferBasic transitOffer  = null;
    private   OfferDescriptionLayout offerDescription = null;
    private   RelativeLayout    mainLayout       = null;
    private   OfferBasic        offer            = null;
    /**
     * Computed once in onCreate and reused whenever layout params are rebuilt.
     */
    private   DeviceScreenSize  screenSize;
    /**
     * Set only in onDestroy, so a click callback that arrives after destruction neither finishes
     * again nor re-enables clicks.
     */
    private   boolean           isFinished       = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before createViews, because the layout and its params are sized from it.
        this.screenSize = DensityManager.getDeviceScreenSize(this);
        // Window features must be requested before setContentView at the end of onCreate, or
        // Android throws.
        OfferDescriptionActivity.this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        OfferDescriptionActivity.this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        createViews();
        setLayoutParams();
        // The static handoff is read once and cleared, so a later instance never shows a stale
        // offer; if nothing was handed over, offer stays null and setOffer ignores it.
        offer = transitOffer;
        transitOffer = null;
        setContentView(mainLayout);
    }

    @Override
    protected void onResume(){
        super.onResume();
        PublisherSharedDataManager.setContext(this.getApplicationContext());
        // Without publisher data no request can proceed, so pending requests are cancelled and the
        // screen closes.
        if (!PublisherSharedDataManager.isPublisherInstantiated()){
            AsyncTaskManager.cancelRequests();
            this.finish();
        }else{
            ServerRequestManager.getInstance().createSession();
            this.offerDescription.setOffer(offer);
            this.offerDescription.setOnProceedClicked(new View.OnClickListener(){
                public void onClick(View view){
                    // The click gate is global, so taps made before the first save completes are
                    // ignored instead of recording duplicate clicks.
                    if(!OfferClickManager.isClickDisabled()){
                        OfferClickManager.disableClick();
                        OfferDescriptionActivity.this.offerDescription.showProgressDialog();
                        OnTaskCompletedListener listener = new OnTaskCompletedListener(){
                            public void onTaskCompleted(String result){
                                if(OfferDescriptionActivity.this.offerDescription != null)
                                    OfferDescriptionActivity.this.offerDescription.dismissProgressDialog();
                                if(!isFinished){
                                    OfferDescriptionActivity.this.finish();
                                    OfferClickManager.enableClick();
                                }
                            }
                        };
                        // This is a reference comparison: only the exact featured offer object
                        // takes the MAAP save path, and any other offer uses the ordinary one.
                        if (MAAPManager.getFeaturedOffer() == OfferDescriptionActivity.this.offer)
                            ServerRequestManager.getInstance().maapSaveOfferClick(OfferDescriptionActivity.this, OfferDescriptionActivity.this.offer, listener);
                        else
                            ServerRequestManager.getInstance().saveOfferClick(OfferDescriptionActivity.this, OfferDescriptionActivity.this.offer, listener);
                    }
                }
            });
            this.offerDescription.setOnCloseListener(new View.OnClickListener(){
                public void onClick(View view){
                    OfferDescriptionActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with createSession in onResume, so each visible period has its own session.
        SessionManager.endSession();
    }

    private void createViews(){
        this.mainLayout = new RelativeLayout(this);
        this.offerDescription = new OfferDescriptionLayout(this, screenSize);
        mainLayout.addView(this.offerDescription);
    }

    private void setLayoutParams(){
        RelativeLayout.LayoutParams layoutParams = new MainLayoutParams(this, screenSize);
        this.offerDescription.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);   
        // Only the layout params are recomputed for the new configuration, and the existing views
        // and loaded offer are kept.
        setLayoutParams();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isFinished = true;
        // Clears the featured offer only when this screen showed it, leaving another featured
        // offer in place.
        if (offer == MAAPManager.getFeaturedOffer()){
            MAAPManager.setFeaturedOffer(null);
        }
        // Release failures are logged and swallowed so that session creation below still runs.
        try{
            this.offerDescription.release();
            mainLayout.removeAllViews();
        }catch (Exception e){
            Log.d("OfferDescriptionActivty: Unexpected exception caught in onDestroy().");
            e.printStackTrace();
        }
        SessionManager.createSession();
    }
}
