/*
 * Minimal test screen with three buttons. Two of them call appWasRun and actionTaken on a single
 * W3iConnect built in onCreate, using the appId and actionId fields. The third opens a custom
 * CTADialog, which onDestroy dismisses if one was created.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talsalor.android.icytower2.templejump.R;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.custom.CTADialog;

public class AdvertiserTestActivity extends Activity {
    
    W3iConnect advertiser = null;
    Button appWasRun = null;
    Button actionTaken = null;
    Button showDialog = null;
    CTADialog dialog = null;
    
    int appId = 5010;
    /**
     * Nothing in the class assigns this field, so actionTaken always receives Java's default of 0.
     */
    int actionId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        advertiser = new W3iConnect(this);
        setContentView(R.layout.com_facebook_login_activity_layout);
        // Logging is switched on before the listeners exist, so the debug line on each click is
        // emitted.
        Log.enableLogging(true);
        
        appWasRun = (Button) findViewById(R.id.app_was_run);
        actionTaken = (Button) findViewById(R.id.action_taken);
        showDialog = (Button) findViewById(R.id.show_dialog);
        
        appWasRun.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.d("AppWasRun button clicked");
                advertiser.appWasRun(appId);
            }
        });
        
        actionTaken.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                advertiser.actionTaken(actionId);
            }
        });
        
        showDialog.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each click replaces the field with a new dialog, so onDestroy only dismisses the
                // most recent one.
                dialog = new CTADialog(AdvertiserTestActivity.this);
                dialog.setTitle("Custom Alert Dialog");
                dialog.show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null until the show-dialog button has been clicked at least once.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    

}
