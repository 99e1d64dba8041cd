/*
 * Bridges recognition task callbacks to the UI. Audio-level progress is drawn directly onto the
 * VisualizeSurface. Each result is wrapped in a Message and queued to a UiEventHandler, which
 * handles it on its own looper. The static helpers build dialogs that cannot be cancelled and
 * store the activity in a weak reference so their button listeners can reach it later. The
 * activity and the surface are held only weakly, so this object does not keep them alive.
 */
package com.BraraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.BraraLin.model.TaskListener;
import com.BraraLin.model.TaskResult;

import java.lang.ref.WeakReference;

public class RecognizerUi implements TaskListener {

	static boolean dialogShown = false;
	/**
	 * Shared with the dialog listeners. Each show call overwrites it, so a listener acts on the
	 * activity of the most recently shown dialog.
	 */
	static WeakReference<Activity> activityRef = null;
	private Handler handler = null;
	public static View sharedView = null;
	private WeakReference<VisualizeSurface> viewRef;

	public RecognizerUi(DilmancSRActivity activity) {
		// UiEventHandler uses Handler's default constructor, so it binds to the looper of the
		// thread that creates this object.
		handler = new UiEventHandler(activity);
		viewRef = new WeakReference<VisualizeSurface>(activity.visualizeSurface);
	}

	/**
	 * Its only button is OK, which marks the server info as shown, and setCancelable(false) means
	 * the dialog can be closed only through that button.
	 */
	public static void showMessageDialog(Activity activity, String message) {
		activityRef = new WeakReference<Activity>(activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("OK",
				new OkDialogListener());
		builder.setCancelable(false);
		builder.create().show();
	}

	public static void showConfirmDialog(Activity activity, String message,
			boolean enableCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		activityRef = new WeakReference<Activity>(activity);
		builder.setMessage(message);
		// When enableCancel is set, the extra Cancel button both dismisses the dialog and finishes
		// the activity.
		if (enableCancel) {
			builder.setNegativeButton("Cancel",
					new CancelDialogListener());
		}
		builder.setPositiveButton("OK",
				new OkOnlyListener());
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	public void onProgress(float currentAudioLevel, boolean hasData) {
		if (viewRef != null) {
			VisualizeSurface.drawVolumeBars(viewRef.get(), currentAudioLevel,
					hasData);
		}
	}

	@Override
	public void onResult(TaskResult obj) {
		if (handler != null) {
			// Message.obtain(handler) sets the handler as the target, so sendMessage queues the
			// result for UiEventHandler.handleMessage.
			Message message = Message.obtain(handler);
			message.obj = obj;
			handler.sendMessage(message);
		}
	}

}
