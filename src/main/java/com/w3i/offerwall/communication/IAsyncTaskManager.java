package com.w3i.offerwall.communication;

import com.w3i.common.Request;

/**
 * API for the execution of requests. It provides methods to execute a request,
 * to execute asynchronously a list of requests or to execute a request
 * immediately.
 */
public interface IAsyncTaskManager {

	/**
	 * Queues a request and tries to execute the pending requests.
	 * 
	 * @param request
	 *            Request to be executed.
	 */
	public void executeRequest(Request request);

	/**
	 * Asynchronous execution of the pending requests.
	 * It uses <code>AsyncTask</code>. If an existing request is running, it will run after.
	 * 
	 */
	public abstract void executeTasks();

	/**
	 * Immediate execution of the request.
	 * This method should be executed only when really necessary, because it creates a new task each time.
	 *  
	 * @param request
	 *            Task to be executed immediate.
	 */
	public void executeImmediate(Request request);
	
	/**
	 * Release instances for manager. Network connection manager is
	 * released. Also, cancel requests previously executed.
	 */
	public void release();
}
