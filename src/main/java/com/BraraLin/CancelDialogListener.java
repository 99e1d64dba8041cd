/*
 * Handles the Cancel button: dismisses the dialog, then finishes the activity last stored in
 * RecognizerUi.activityRef, if it has not been collected.
 */
package com.BraraLin;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Activity parent = RecognizerUi.activityRef.get();
		if (parent != null) {
			parent.finish();
		}
	}
}
