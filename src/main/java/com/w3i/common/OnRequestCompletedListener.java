/*
 * Callback told whether a request succeeded, together with its Response.
 */
package com.w3i.common;

public interface OnRequestCompletedListener {

	void requestCompleted(boolean succeeded, Response response);
}
