package com.w3i.advertiser.communication;

import android.os.Looper;

import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * AsyncRequestExecuter executes the given request, on a new thread when called from the main thread.
 */
public class AsyncRequestExecuter implements Runnable {

	private Request request;
	private OnTaskCompletedListener listener;

	public AsyncRequestExecuter() {
	}

	public AsyncRequestExecuter(Request request) {
		this.execute(request);
	}

	/**
	 * @param request {@link Request} the request to be executed
	 * @param listener the listener that execute after the request is done and the response is received
	 */
	public AsyncRequestExecuter(Request request, OnTaskCompletedListener listener) {
		this.execute(request, listener);
	}

	/**
	 * The request and listener are stored in fields that run() reads, so they must be set before
	 * the thread starts.
	 */
	public void execute(Request request, OnTaskCompletedListener listener) {
		this.request = request;
		this.listener = listener;

		// On the main thread the network call moves to a new thread. Elsewhere it blocks the
		// caller, and both listeners run on the caller's thread.
		if (isOnMainThread()) {
			Log.d("AsyncRequestExecutor: Currently on main thread. Creating new thread to execute the request.");
			Thread thread = new Thread(this);
			thread.start();
		}
		else {
			Log.d("AsyncRequestExecutor: Currently on child thread. Executing the request in the current thread.");
			run();
		}
	}

	/**
	 * @param request {@link Request} the request to be executed
	 */
	public void execute(Request request) {
		this.execute(request, null);
	}

	@Override
	public void run() {
		// With a null request, for example after the no-arg constructor, nothing runs and no
		// listener is called.
		if (request != null)
		{
			try {
				// This check runs before generateRequest, so a request that was never configured
				// fails without building a body or touching the network.
				if (!request.shouldExecute()) {
					Log.e("AsyncRequestExecuter: " + request.getRequestType() + " did not met the initial requirements");
					request.executeListener(false, null);
					return;
				}
				// Generate the request and execute preExecute
				request.generateRequest();
				request.preExecute();
				
				Log.d(request.getRequestType() + " request URL -> " + request.getUrl());
				Log.d(request.getRequestType() + " request body -> " + request.getRequest());
				
				// create HTTP-Client for executing the request
				HTTPServiceManager httpServiceManager = new HTTPServiceManager();
				Response response = httpServiceManager.execute(request);
				httpServiceManager.release();
				Log.d(request.getRequestType() + " response body -> " + response.getResponse());
				
				int statusCode = response.getStatusCode();
				Log.d(request.getRequestType() + " request status -> " + response.getStatus());

				// Only statuses 200 to 399 count as success. The negative codes HTTPServiceManager
				// sets for a null URL or body also fail here.
				if (statusCode < 200 || statusCode >= 400) {
					request.executeListener(false, null);
				}
				else {
					// call the listener with the Response
					request.executeListener(true, response);
				}

				// This listener gets the raw response whatever the status code. It is skipped when
				// an exception was thrown above.
				if (listener != null) {
					// call the listener with the resposne
					listener.onTaskCompleted(response.getResponse());
				}
			} catch (ClientProtocolException e) {
				Log.e("AsyncRequestExecutor.run() " + request.getRequestType() + " request failed. ClientProtocolException.", e);
				request.executeListener(false, null);
			} catch (IOException e) {
				Log.e("AsyncRequestExecutor.run() " + request.getRequestType() + " request failed. IOException.", e);
				request.executeListener(false, null);
			} catch (Exception e) {
				Log.e("AsyncRequestExecutor.run() " + request.getRequestType() + " request failed. Unexpected exception.", e);
				request.executeListener(false, null);
			}
		}
	}

	protected boolean isOnMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}
}
