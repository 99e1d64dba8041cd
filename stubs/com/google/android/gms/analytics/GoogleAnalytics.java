// Stand-in for Google Analytics (a service that can't be had here): plain, it reports nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	/**
	 * The context is ignored here, while the library uses it to create the instance.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public void reportActivityStart(Activity activity) {}

	public void reportActivityStop(Activity activity) {}
}
