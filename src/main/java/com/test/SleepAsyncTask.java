/*
 * Waits a number of milliseconds off the UI thread and then notifies a listener. The constructor
 * starts the task itself. A non-empty duration array reports an empty string, and an empty array
 * reports null.
 */
package com.test;

import android.os.AsyncTask;

import com.w3i.common.OnTaskCompletedListener;

public class SleepAsyncTask extends AsyncTask<Integer, Integer, Integer> {
    
    private OnTaskCompletedListener listener = null; 
    
    public SleepAsyncTask(int sleepTime, OnTaskCompletedListener listener) {       
        this.listener = listener;        
        // Starting the task from the constructor makes each instance run exactly once. Under
        // AsyncTask's rules it must therefore be constructed on the UI thread.
        this.execute(sleepTime);
    }

    @Override
    protected Integer doInBackground(Integer... sleepTime) {
        if (sleepTime != null && sleepTime.length != 0) {           
            try {
                // If the sleep is interrupted, the trace is printed and the task still returns 1,
                // so the listener sees success early.
                Thread.sleep(sleepTime[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return 1;
        }
        return 0;
    }
    
    @Override
    protected void onPostExecute(Integer result) {        
        if (listener != null) {
            // For example, a 4000 ms sleep returns 1 and delivers "", while a call with no
            // duration returns 0 and delivers null.
            listener.onTaskCompleted((result == 1)? "" : null);
        }
    }
    
}
