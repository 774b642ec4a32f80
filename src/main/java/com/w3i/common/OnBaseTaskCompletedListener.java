/*
 * Callback given the number of tasks that ran successfully.
 */
package com.w3i.common;

public interface OnBaseTaskCompletedListener {

	void taskCompleted(int tasksExecutedSuccessfully);
}
