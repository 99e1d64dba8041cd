package com.BraraLin.model;

public interface TaskListener {
	void onProgress(float progress, boolean converted);

	void onResult(TaskResult result);
}
