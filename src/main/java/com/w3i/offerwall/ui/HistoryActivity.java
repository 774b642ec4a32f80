/*
 * Shows the user's offer history and refreshes it each time the activity resumes. When the
 * publisher is set up, onResume opens a session and either reloads the HistoryManager cache after
 * a rotation or downloads fresh data; otherwise it cancels pending requests and closes. onDestroy
 * schedules a static Handler to clear HistoryManager five seconds later, and a resume within that
 * window removes the pending message, so a recreated activity can reuse the cached history.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;

public class HistoryActivity extends Activity {

    /**
     * The delay in milliseconds passed to sendEmptyMessageDelayed in onDestroy.
     */
    private static final int PURGE_CYCLE = 5000;
    private static final int MSG_PURGE = 4214;
    /**
     * Static so that a purge scheduled by a destroyed instance can be cancelled by the next one;
     * it is created in onCreate when null and reset to null after the purge runs.
     */
    private static HistoryPurger purger = null;

    private RelativeLayout mainLayout = null;
    private HistoryLayout history = null;
    /**
     * When true, onResume reloads the cached history instead of downloading it again.
     */
    private boolean orientationChange = false;

    /*
     * HistoryPurger delays clearing the History data for a few seconds after
     * HistoryActivity is destroyed; resuming the activity in that time
     * cancels the purge.
     */

    // Key for the orientation stored in the saved instance state
    public static final String KEY_ORIENTATION = "orientation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createLayout();
        setContentView(mainLayout);

        if (purger == null) {
            purger = new HistoryPurger();
        }

        int orientation = getResources().getConfiguration().orientation;
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        } else {
            // The orientation saved by onSaveInstanceState is compared with the current one; for
            // example, a saved value of 1 against a current value of 2 gives true, and a missing
            // key yields -100, which also counts as a change.
            orientationChange = (savedInstanceState.getInt(KEY_ORIENTATION, -100) != orientation);
        }
        savedInstanceState.putInt(KEY_ORIENTATION, orientation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ORIENTATION, getResources().getConfiguration().orientation);
    }

    private void createLayout() {
        DeviceScreenSize dsize = DensityManager.getDeviceScreenSize(this);
        
        // Create the main layout where all other views will be added
        mainLayout = new RelativeLayout(this);

        // Add user history layout and set its parameters
        history = new HistoryLayout(this, dsize);
        mainLayout.addView(history);
        setHistoryLayout(dsize);
        
        history.setOnCloseClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
            }
        });

        history.setOnRewardClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new ActivityManager().startOfferwallActivity(HistoryActivity.this);
                HistoryActivity.this.finish();
            }
        });
    }

    /**
     * The parameters are rebuilt from the current screen size, which is why onConfigurationChanged
     * calls this method again.
     */
    private void setHistoryLayout(DeviceScreenSize dsize) {
        RelativeLayout.LayoutParams hparams = new MainLayoutParams(this, dsize);
        history.setLayoutParams(hparams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DeviceScreenSize dsize = DensityManager.getDeviceScreenSize(this);
        setHistoryLayout(dsize);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancels a purge still pending from a previous instance's onDestroy, so the cached
        // history survives.
        if (purger != null) { // stop the purge count down, if it exists
            purger.removeMessages(MSG_PURGE);
        }

        // Set the Context for PublisherSharedDataManager.
        PublisherSharedDataManager.setContext(this.getApplicationContext());

        if (PublisherSharedDataManager.isPublisherInstantiated()) {
            ServerRequestManager.getInstance().createSession();

            Log.d("HistoryActivity: History is being refreshed");
            if (orientationChange) {
                history.loadHistory(HistoryManager.getInstance());
            }
            else {
                history.downloadHistory();
            }
        } else {
            // Without a publisher instance, outstanding requests are cancelled and the activity
            // closes instead of loading history.
            AsyncTaskManager.cancelRequests();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServerRequestManager.getInstance().endSession();
        history.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        history.release();
        mainLayout.removeAllViews();
        if (purger != null) {
            // The purge runs after PURGE_CYCLE milliseconds unless onResume removes the message
            // first.
            purger.sendEmptyMessageDelayed(MSG_PURGE, PURGE_CYCLE);
        }

        SessionManager.createSession();
    }

    /**
     * The Handler is created in onCreate, so handleMessage runs on that thread's looper.
     */
    private static class HistoryPurger extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PURGE) {
                HistoryManager.getInstance().clear();
                // After the purge, the next onCreate creates a fresh purger.
                purger = null;
            }
        }
    }
}
