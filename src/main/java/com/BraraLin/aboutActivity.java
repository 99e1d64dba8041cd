/*
 * Builds a screen holding one text view with the app name, the installed version name and the
 * about text.
 */
package com.BraraLin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/** What the app is, and its version. */
public class aboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the package lookup fails, the version stays blank and the name is shown without it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView text = new TextView(this);
		text.setText(getString(R.string.app_name) + " " + version + "\n\n" + getString(R.string.about_text));
		setContentView(text);
	}
}
