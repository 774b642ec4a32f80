/*
 * Test screen that sends advertiser SDK requests from buttons and text boxes. onCreate binds every
 * view and attaches three click listeners. App-was-run parses the typed app id on a new background
 * thread, while action-taken parses the typed action id on the UI thread; each builds its own
 * W3iConnect. The purchase button hands fixed sample values to W3iBillingCallback.trackPurchase.
 * onResume and onPause open and close a SessionManager session, and onActionComplete logs the
 * result that W3iConnect reports back to this activity as its W3iAdvertiser listener.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsalor.android.icytower2.templejump.R;
import com.w3i.advertiser.W3iAdvertiser;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.common.billingtracking.W3iBillingCallback;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.Utilities;

public class AdvertiserActionsActivity extends Activity implements W3iAdvertiser {
    
    /**
     * All view fields stay null until onCreate runs. The listeners read them only at click time,
     * so they always see the bound views.
     */
    private Button appWasRun = null;
    private Button actionTaken = null;
    private EditText appId = null;
    private EditText actionId = null;
    
    private Button trackPurchase = null;
    private EditText storeProductId = null;
    private EditText storeTransactionId = null;
    private EditText costPerItem = null;
    private EditText currencyLocale = null;
    private EditText quantity = null;
    private EditText productTitle = null;

    private View.OnClickListener onTrackPurchase = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            try {
                String productId = storeProductId.getText().toString();
                String transactionId = storeTransactionId.getText().toString();
                // The UTC time string is wrapped in a "/Date(...)/" envelope before it is sent.
                String transactionTime = "/Date(" + Utilities.getDateTimeUtcAsString() + ")/";
                // The helpers return 0 for text that does not parse, so an empty cost or quantity
                // box gives 0 instead of throwing.
                float cost = stringToFloat(costPerItem.getText().toString());
                String currency = currencyLocale.getText().toString();
                int quant = stringToInteger(quantity.getText().toString());
                String title = productTitle.getText().toString();
                
                // Fixed test values replace the entered ones
                productId = "ls";
                transactionId = "123";
                transactionTime = "/Date(" + Utilities.getDateTimeUtcAsString() + ")/";
                cost = 1.20f;
                currency = "BGN";
                quant = 5;
                title = "Long Sword";
                
                // Any exception thrown by the tracking call lands in the catch below and is only
                // logged, so a click never crashes the activity.
                W3iBillingCallback.trackPurchase(productId, transactionId, transactionTime, cost, currency, quant, title);
            } catch (Exception e) {
                Log.e("AdvertiserActionsActivity: Unexpected exception caught in onTrackPurchase listener.", e);
            }
        }
        
        // Catching Exception also covers a null argument, since Float.parseFloat(null) throws
        // NullPointerException. For example, "1.5" gives 1.5, while "" or "abc" gives 0.
        private Float stringToFloat(String str) {
            Float result = 0f;
            try {
                result = Float.parseFloat(str);
            } catch (Exception e) {
                Log.e("AdvertiserActionsActivity: Caught unexpected exception in stringToFloat()", e);
            }           
            return result;
        }
        
        // Integer.parseInt rejects decimals, so "5" gives 5 but "5.0" falls back to 0, the same as
        // blank text.
        private Integer stringToInteger(String str) {
            Integer result = 0;
            try {
                result = Integer.parseInt(str);
            } catch (Exception e) {
                Log.e("AdvertiserActionsActivity: Caught unexpected exception in stringToInteger()", e);
            }
            return result;
        }
    };
    
    /**
     * The runnable is created once and reused, and each click wraps it in a new Thread, because a
     * Thread can only be started once. Two quick clicks therefore run two requests at the same
     * time, and the field keeps only the latest thread.
     */
    private View.OnClickListener onAppWasRun = new View.OnClickListener() {
        Thread thread = null;
        Runnable runnable = new Runnable() {
            
            @Override
            public void run() {
                try {
                    if (appId != null) {
                        // Empty or non-numeric text throws NumberFormatException, which the catch
                        // below logs, so no request is sent.
                        int appIdChosen = Integer.parseInt(appId.getText().toString());
                        // The activity is passed both as the Context and as the W3iAdvertiser that
                        // later receives onActionComplete.
                        new W3iConnect(AdvertiserActionsActivity.this, true, AdvertiserActionsActivity.this).appWasRun(appIdChosen);
                        Log.d("AdvertiserActionsActivity: Running AppWasRun request with AppId " + appIdChosen);
                    } else {
                        Log.d("AdvertiserActionsActivity: Cannot find AppId editbox");
                    }
                } catch (Exception e) {
                    Log.e("AdvertiserActionsActivity: Unexpected exception caught in onAppWasRun listener.", e);
                }
            }
        };
        
        @Override
        public void onClick(View v) {
            thread = new Thread(runnable);
            thread.start();
        }
    };
    
    private View.OnClickListener onActionTaken = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Unlike app-was-run, this request is started directly on the UI thread.
            try {
                if (actionId != null) {
                    int actionIdChosen = Integer.parseInt(actionId.getText().toString());
                    new W3iConnect(AdvertiserActionsActivity.this, true, AdvertiserActionsActivity.this).actionTaken(actionIdChosen);
                    Log.d("AdvertiserActionsActivity: Running ActionTaken request with ActionId " + actionIdChosen);
                } else {
                    Log.d("AdvertiserActionsActivity: Cannot find ActionTaken editbox");
                }
            } catch (Exception e) {
                Log.e("AdvertiserActionsActivity: Unexpected exception caught in onActionTaken listener.", e);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout. findViewById returns null for a
        // missing id, and the setOnClickListener calls further down would then throw.
        setContentView(R.layout.com_facebook_friendpickerfragment);
        
        appWasRun = (Button) findViewById(R.id.com_facebook_usersettingsfragment_connected_text_color);
        actionTaken = (Button) findViewById(R.id.actionTaken);
        appId = (EditText) findViewById(R.id.com_facebook_usersettingsfragment_connected_shadow_color);
        actionId = (EditText) findViewById(R.id.actionId);
        
        trackPurchase = (Button) findViewById(R.id.trackPurchase);
        storeProductId = (EditText) findViewById(R.id.storeProductId); 
        storeTransactionId = (EditText) findViewById(R.id.storeTransactionId);
        costPerItem  = (EditText) findViewById(R.id.costPerItem); 
        currencyLocale = (EditText) findViewById(R.id.currencyLocale);
        quantity = (EditText) findViewById(R.id.quantity);
        productTitle = (EditText) findViewById(R.id.productTitle);
        
        // Listeners are attached only after all fields are assigned.
        appWasRun.setOnClickListener(onAppWasRun);
        actionTaken.setOnClickListener(onActionTaken);
        trackPurchase.setOnClickListener(onTrackPurchase);
    }
    
    
    @Override
    protected void onResume() {       
        super.onResume();
        // Opening the session here and ending it in onPause pairs one session with each visible
        // period of the activity.
        SessionManager.createSession();        
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        SessionManager.endSession();
    }

    
    @Override
    public void onActionComplete(Boolean success) {
        Log.i("W3iAdvertiser: Action " + (success ? "successful." : "failed."));        
    }    
    
}
