/*
 * Closes the critical-update dialog, then opens the app's store page through the activity held by
 * RecognizerUi.activityRef.
 */
package com.BraraLin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** OK of the critical-update dialog: opens the app's store page. */
final class OkOnlyListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The reference may hold no activity; then the click only closes the dialog.
		Activity activity = RecognizerUi.activityRef.get();
		if (activity != null) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
		}
	}
}
