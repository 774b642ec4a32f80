package com.w3i.common;

/**
 * Gets the raw reply body of a task; null means it failed.
 */
public interface OnTaskCompletedListener {

	/**
	 * An empty string is still a body. Only null means failure.
	 */
	void onTaskCompleted(String result);
}
