/*
 * Queues outgoing requests in one lazily created shared manager and sends them in batches on a
 * background task. A batch runs only while the network is connected, the app's own process is in
 * the foreground and the shared task status is PENDING. When a task finishes, its completion
 * listener runs the queue again. executeImmediate skips both the queue and these checks.
 */
package com.w3i.offerwall.communication;

import android.app.ActivityManager;
import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation for the AsyncTask Manager.
 */
public class AsyncTaskManager implements IAsyncTaskManager {

  private BaseAsyncTask task = null;

  private List<Request> requests = null;

  private static AsyncTaskManager instance = null;

  /**
   * Runs after each task; a non-empty queue holds requests that arrived during a batch or while a
   * check failed.
   */
  private OnBaseTaskCompletedListener onTaskCompleted = new OnBaseTaskCompletedListener() {

    public void taskCompleted(int tasksExecutedSuccessfully) {
      try {
        if (requests != null && requests.size() > 0)
          executeTasks();
      } catch (Exception e) {
        Log.e("AsyncTaskManager: Unexpected exception while completing task",
            e);
        e.printStackTrace();
      }
    }
  };

  
  protected AsyncTaskManager() {
    requests = new ArrayList<Request>();
    // A task still running from a released manager then flushes this manager's queue.
    BaseAsyncTask.setOnTaskCompletedListener(onTaskCompleted);
  }

  /**
   * After release() nulls the instance, the next call builds a fresh manager with an empty queue.
   */
  public static synchronized AsyncTaskManager getInstance() {
    if (instance == null) {
      instance = new AsyncTaskManager();
    }
    return instance;
  }

  public void executeRequest(Request request) {
    if (request != null) {
      try {
        requests.add(request);
        executeTasks();
      } catch (Exception e) {
        Log.e("AsyncTaskManager: Unexpected exception while executing request");
        e.printStackTrace();
      }
    }

  }

  public void executeTasks() {
    try {
      // If a check fails, requests stay queued until the next executeRequest or task completion.
      // execute() runs onPreExecute before returning, which sets the status to RUNNING and blocks
      // a second batch.
      if (! NetworkConnectionManager.getInstance().isConnected() || ! isApplicationInForeground() || ! (BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING) )
        return;
  
      task = new BaseAsyncTask(new HTTPServiceManager());
      // The array is a snapshot, so clearing the list below leaves the running batch intact; three
      // queued requests become three array entries and an empty list.
      Request[] requestsToExecute = new Request[requests.size()];
      for (int i = 0; i < requests.size(); i++) {
        requestsToExecute[i] = requests.get(i);
      }
      // The listener slot is static and shared by every task, so it is pointed back at this
      // manager.
      BaseAsyncTask.setOnTaskCompletedListener(onTaskCompleted);
      task.execute(requestsToExecute);
      task = null;
      requests.clear();
    } catch (Exception e) {
      Log.e("AsyncTaskManager: Unexpected exception while executing task");
      e.printStackTrace();
    }

  }

  public void executeImmediate(Request request) {
    try {
      HTTPServiceManager restServiceManager ;
      // A request that carries its own HTTP client is sent through it.
      if (request.getHttpClient() != null)
        restServiceManager = new HTTPServiceManager(request.getHttpClient());
      else
        restServiceManager = new HTTPServiceManager();
      
      // With no status check, this task can run beside a queued batch and then leaves the status
      // lock to that batch.
      task = new BaseAsyncTask(restServiceManager);
      BaseAsyncTask.setOnTaskCompletedListener(onTaskCompleted);

      task.execute(request);
      task = null;
    } catch (Exception e) {
      Log.e("AsyncTaskManager: Unexpected exception while executing immediate task");
      e.printStackTrace();
    }

  }

  protected boolean isApplicationInForeground() {
    boolean isApplicationInForeground = false;
    try {

      Context context = AdvertiserSharedData.getContext();
      ActivityManager activityManager = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
          .getRunningAppProcesses();
      if (procInfos != null) {
        String applicationPackageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
          // Only a foreground process named like the package counts; any exception yields false.
          if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
              && processInfo.processName
                  .equals(applicationPackageName)) {
            isApplicationInForeground = true;
            break;
          }
        }
      }
    } catch (Exception e) {
      Log.e("AsyncTaskManager: Unexpected exception while checking if the application is in foreground");
      e.printStackTrace();
    }
    return isApplicationInForeground;
  }

  /**
   * Release instances for manager. Network connection manager is
   * released. Also, cancel requests previously executed.
   */
  public void release() {
    release(true);
  }

  public void release(boolean cancel) {
    cancelRequests(cancel);
    NetworkConnectionManager.release();
    requests = null;
    instance = null;
  }
  
  public static void cancelRequests() {
    cancelRequests(true);
  }


  /**
   * Running tasks finish their current request, then skip the rest except end-session requests.
   */
  public static void cancelRequests(boolean cancelRunningTasks) {
    if (instance != null && instance.requests != null)
      instance.requests.clear();
    if (cancelRunningTasks)
      BaseAsyncTask.cancelTask();
  }
}
