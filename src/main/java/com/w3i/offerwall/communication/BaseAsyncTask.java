package com.w3i.offerwall.communication;

import android.os.AsyncTask;

import com.w3i.common.IHTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.requests.EndSessionRequest;

/**
 * Base implementation for async task. It must have a valid rest service mananger in order to be able
 * to execute the request.
 */
public class BaseAsyncTask extends AsyncTask<Request, BaseAsyncTask.PostProgressHolder, Integer> {

	/**
	 * Used to notify the progress of the task.
	 */
	public class PostProgressHolder {
		Request request;
		Response response;
		boolean success = false;
	}

	/**
	 * Enum for the different states of the async task execution.
	 * <ul>
	 * <li>PENDING - Task is ready to be executed.</li>
	 * <li>RUNNING - Task is currently running a request.</li>
	 * </ul>
	 */
	public enum STATUS{ PENDING, RUNNING };
	/**
	 * Shared by every task: AsyncTaskManager only starts a batch while this is PENDING, so it
	 * serves as a single-task lock.
	 */
	public static STATUS status = STATUS.PENDING;
	// Each cancelTask() call counts up; a task skips its waiting requests once the count differs
	// from the one it was created with.
	private static volatile int cancels = 0;
	private final int cancelsAtStart = cancels;
	// True for the task that took the lock; a task started while another holds it leaves it alone.
	private boolean holdsLock = false;

	// HTTPServiceManager to execute the request.
	private IHTTPServiceManager restServiceManager = null;
	private static OnBaseTaskCompletedListener listener = null;

	/**
	 * Creates the task; a cancelTask() call made before this does not reach it.
	 * @param restServiceManager manager used to execute the requests
	 */
	public BaseAsyncTask(IHTTPServiceManager restServiceManager) {
		this.restServiceManager = restServiceManager;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the calling thread before execute() returns, so the next check already sees it.
		holdsLock = status == STATUS.PENDING;
		status = STATUS.RUNNING;
	}

	@Override
	protected Integer doInBackground(Request... request) {
		int tasksExecutedSuccessfully = 0;

		try {
			if (request == null)
				return tasksExecutedSuccessfully;

			for (int i = 0; i < request.length; i++) {
				Response response = null;

				// Check if the task was canceled; only end session requests still run.
				if (cancels != cancelsAtStart && ! (request[i] instanceof EndSessionRequest))
					continue;

				try {
					// Skipped requests still publish progress, with a null response and success
					// false, so their listeners get called.
					if (!request[i].shouldExecute()) {
						PostProgressHolder holder = new PostProgressHolder();
						holder.request = request[i];
						holder.response = null;
						holder.success = false;
						publishProgress(holder);
						continue;
					}

					request[i].generateRequest();
					request[i].preExecute();
					Log.d(request[i].getRequestType() + " request URL -> "
							+ request[i].getUrl());
					Log.d(request[i].getRequestType() + " request body -> "
							+ request[i].getRequest());
					response = restServiceManager.execute(request[i]);

					if (response != null)
						Log.d(request[i].getRequestType()
								+ " response body -> "
								+ response.getResponse());
					else
						Log.d("Response is null.");

					PostProgressHolder holder = new PostProgressHolder();
					holder.request = request[i];
					holder.response = response;
					// A null response makes this line throw, and the catch below then reports the
					// request as failed.
					int httpStatusCode = response.getStatusCode();
					Log.d(request[i].getRequestType() + " request status -> "
							+ response.getStatus());
					// Codes from 200 to 399 count as success, so redirects are counted as
					// successful too.
					if (httpStatusCode >= 200 && httpStatusCode < 400) {
						tasksExecutedSuccessfully++;
						holder.success = true;
					} else {
						holder.success = false;
					}
					publishProgress(holder);
				} catch (Exception e) {
					Log.d("BaseAsyncTask.doInBackground: "
							+ request[i].getRequestType()
							+ " request failed. IOException.");
					Log.d("BaseAsyncTask.doInBackground: response body ->"
							+ (response != null ? response.getResponse()
									: "null"));
					e.printStackTrace();
					PostProgressHolder holder = new PostProgressHolder();
					holder.request = request[i];
					holder.success = false;
					holder.response = null;
					publishProgress(holder);
				}
			}

		} catch (Exception ex) {
			Log.d("BaseAsyncTask: Unexpected exception caught in doInBackground()");
			ex.printStackTrace();
		} finally {
			// Release request execution manager.
			try {
				// The service manager is released in every case, even after an unexpected
				// exception, and the task does not reuse it.
				restServiceManager.release();
			} catch (Exception ex) {
				Log.d("BaseAsyncTask: Unexpected exception caught while releasing RestServiceManager.");
			}
		}

		restServiceManager = null;
		return tasksExecutedSuccessfully;
	}

	/**
	 * On request complete
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// Reset before the listener runs, so the listener can start the next batch straight away.
		if (holdsLock) {
			status = STATUS.PENDING;
		}

		try {
			Log.d("BaseAsyncTask.onPostExecute(): " + result
					+ " tasks executed successfully.");
			if (listener != null) {
				listener.taskCompleted(result);
			}
		} catch (Exception ex) {
			Log.d("BaseAsyncTask: Unexpected exception caught in onPostExecute()");
			ex.printStackTrace();
		}
	}

	/**
	 * Set on task completed listener and get notification when the request was
	 * executed.
	 * 
	 * @param onTaskCompleted
	 *            <code>OnBaseTaskCompletedListener</code>
	 */
	public static void setOnTaskCompletedListener(OnBaseTaskCompletedListener onTaskCompleted) {
		// The listener is static, so it applies to every task, including one that is already
		// running.
		BaseAsyncTask.listener = onTaskCompleted;
	}

	@Override
	protected void onProgressUpdate(PostProgressHolder... values) {
		try {
			// Each publishProgress call sends exactly one holder, so only the first value is read.
			if (values.length > 0) {
				PostProgressHolder holder = values[0];
				holder.request.executeListener(holder.success, holder.response);
			}
		} catch (Exception ex) {
			Log.d("BaseAsyncTask: Unexpected exception caught in onProgressUpdate()");
			ex.printStackTrace();
		}

	}
	
	/**
	 * Cancel the task. If a request is being executed it will contine. 
	 * If any request is waiting in the queue, it will be ignored.
	 */
	public static void cancelTask() {
		cancels++;
	}
}
