/*
 * Handles TaskResult messages for DilmancSRActivity, which it holds weakly so that results
 * arriving after the activity is gone are skipped. Info-only results can only hide the visualizer
 * panels. Any other result updates the button state, shows an error or status text in the toast
 * area, plays beeps, and routes source and target text to the activity according to its status.
 * After showing a message for any state other than SPEECHREADY or SPEECHEND, the handler posts
 * itself a delayed info copy and records that copy's info and timestamp. When the copy arrives, it
 * hides the panels only if no newer message has cleared that record in the meantime.
 */
package com.BraraLin;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.BraraLin.audio2.BeepPlayer;
import com.BraraLin.audio2.StringUtils;
import com.BraraLin.model.InfoType;
import com.BraraLin.model.TaskResult;

import java.lang.ref.WeakReference;

class UiEventHandler extends Handler {
	private final WeakReference<DilmancSRActivity> activityRef;

	public UiEventHandler(DilmancSRActivity activity) {
		activityRef = new WeakReference<DilmancSRActivity>(activity);
	}

	/**
	 * Info and timestamp of the pending delayed message. Showing any new message clears them, so
	 * an older delayed message no longer matches.
	 */
	private InfoType lastState;
	private long lastStateTime;
	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			DilmancSRActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			try {
				TaskResult taskResult = (TaskResult) msg.obj;
				// Info-only results never change text: they hide the panels for CLOSE or for the
				// still-current delayed message, and are otherwise ignored.
				if (taskResult.hasInfo) {
					if (taskResult.info == InfoType.CLOSE
							|| (lastState == taskResult.info && lastStateTime == taskResult.timestamp)) {
						activity.visualizeSurface.setVisibility(View.GONE);
						activity.speechVisualizer.setVisibility(View.GONE);
					}
					return;
				}

				String resultSrc = taskResult.sourceText;
				String resultTgt = taskResult.resultText;
				activity.onButtonStateChanged(taskResult.buttonState);
				// An error message takes priority. The status text and beeps are used only when
				// the error maps to no message.
				String message = SpeechDataStore.getErrorMessage(taskResult.error, taskResult.language);
				if (message == null) {
					message = SpeechDataStore.getStatusMessage(taskResult.info, taskResult.language);
					// SPEECHREADY2 plays the first beep and SPEECHEND the second; SPEECHREADY and
					// all other states play none.
					if (taskResult.info != InfoType.SPEECHREADY) {
						if (taskResult.info == InfoType.SPEECHREADY2) {
							BeepPlayer.getOrCreate(activity.getApplicationContext()).playBeep1();
						} else if (taskResult.info == InfoType.SPEECHEND) {
							BeepPlayer.getOrCreate(activity.getApplicationContext()).playBeep2();
						}
					}
				}

				if (StringUtils.isNotEmpty(message)) {
					// A newly shown message cancels any pending delayed hide by breaking the info
					// and timestamp match.
					lastState = null;
					lastStateTime = 0;
					if (activity.speechVisualizer != null) {
						View rltsLayout = activity.findViewById(R.id.rltsLayout);
						View cutview = activity.findViewById(R.id.cutview);
						View dilmanclogoview = activity.findViewById(R.id.dilmanclogoview);
						View recog_button_top_edge_view = activity
								.findViewById(R.id.recog_button_top_edge_view);
						TextView toastTextview = (TextView) activity
								.findViewById(R.id.toastTextview);
						// SPEECHREADY shows the volume surface and the views around it; every
						// other message hides them.
						if (taskResult.info == InfoType.SPEECHREADY) {
							activity.visualizeSurface.setVisibility(View.VISIBLE);
							rltsLayout.setVisibility(View.VISIBLE);
							cutview.setVisibility(View.VISIBLE);
							dilmanclogoview.setVisibility(View.VISIBLE);
							recog_button_top_edge_view.setVisibility(View.VISIBLE);
						} else {
							activity.visualizeSurface.setVisibility(View.GONE);
							rltsLayout.setVisibility(View.GONE);
							cutview.setVisibility(View.GONE);
							dilmanclogoview.setVisibility(View.GONE);
							recog_button_top_edge_view.setVisibility(View.GONE);
							Message notifyMessage = Message.obtain(this);
							// For states other than SPEECHEND, the panels are hidden 1500 ms
							// later. For example, a status shown now disappears after 1.5 s unless
							// another message replaces it first.
							if (taskResult.info != InfoType.SPEECHEND) {
								TaskResult result = TaskResult.ofInfo(taskResult.info);
								notifyMessage.obj = result;
								lastState = result.info;
								lastStateTime = result.timestamp;
								sendMessageDelayed(notifyMessage, 1500);
							}
						}
						activity.speechVisualizer.setVisibility(View.VISIBLE);
						toastTextview.setText(message);
					}
				}
				if (StringUtils.isNotEmpty(resultSrc)) {
					// Status 1 sends both texts to the fragment, and status 2 passes them to
					// forwardIfEnabled; both need a non-empty target. Any other status forwards
					// only the source text and hides the visualizer.
					if (taskResult.status == 1) {
						if (StringUtils.isNotEmpty(resultTgt)) {
							activity.sendToFragment(resultSrc, resultTgt, taskResult.tag);
						}
					} else if (taskResult.status == 2) {
						if (StringUtils.isNotEmpty(resultTgt)) {
							activity.forwardIfEnabled(resultSrc, resultTgt, taskResult.tag);
						}
					} else {
						activity.forwardResult(resultSrc, taskResult.language);
						activity.speechVisualizer.setVisibility(View.GONE);
					}
				}
			} catch (Exception ex) {
				// Any exception is printed and the message is dropped. This includes a
				// ClassCastException when obj is not a TaskResult and a failed view lookup.
				ex.printStackTrace();
			}
		}

		super.handleMessage(msg);
	}
}
