/*
 * Handles the OK button of message dialogs: if the activity in RecognizerUi.activityRef still
 * exists, it records that the server info was shown, then dismisses the dialog.
 */
package com.BraraLin;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The stored activity must be a DilmancSRActivity, or this cast throws ClassCastException.
		DilmancSRActivity activity = (DilmancSRActivity) RecognizerUi.activityRef.get();
		if (activity != null) {

			activity.markServerInfoShown();
		}
		dialog.dismiss();
	}
}
