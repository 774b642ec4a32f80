/*
 * Displays one LinearProgressBar as the entire content view and keeps it in a public field.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;

import com.w3i.offerwall.custom.views.LinearProgressBar;

public class LinearProgressBarActivity extends Activity {
    
    public LinearProgressBar progress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        progress = new LinearProgressBar(this);
        setContentView(progress);
    }

}
