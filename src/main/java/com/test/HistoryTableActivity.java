/*
 * Shows a HistoryTable as the whole content view, sized from the device screen size that
 * DensityManager reports for this activity.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;

import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.ui.HistoryTable;

public class HistoryTableActivity extends Activity {
    
    HistoryTable table = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        table = new HistoryTable(this, DensityManager.getDeviceScreenSize(this));
        setContentView(table);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
