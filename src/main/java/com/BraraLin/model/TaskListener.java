/*
 * Callback for a task's progress levels and its final TaskResult.
 */
package com.BraraLin.model;

public interface TaskListener {
	void onProgress(float level, boolean hasData);

	void onResult(TaskResult result);
}
