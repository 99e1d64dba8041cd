/*
 * Loads the given license HTML into the activity's WebView, stores it under
 * LICENSE_AGREEMENT_CONTENT so LicenseContentRestorer can show it again, and can make the
 * agreement checkbox usable. Nothing happens if the activity has no context or the WebView isn't
 * found.
 */
package com.BraraLin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;

class LicenseContentUpdater implements Runnable {
    final LicenseActivity activity;
    final String content;
    final boolean enableCheckBox;

    LicenseContentUpdater(LicenseActivity activity, String content, boolean checkBoxEnabled) {
        this.activity = activity;
        this.content = content;
        this.enableCheckBox = checkBoxEnabled;
    }

    public void run() {

        if (activity.context == null) {
            return;
        }

        WebView webView = (WebView)activity.findViewById(R.id.licenseAgreementWebView);

        if (webView != null) {

            webView.loadData(content, "text/html; charset=UTF-8", null);

        } else {
            // Returning here also skips saving, so the stored copy changes only after the text has
            // been shown.
            return;
        }

        Context context = activity.context;

        if (context != null) {

            SharedPreferences sharedPrefs = PreferenceManager
                    .getDefaultSharedPreferences(context);

            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putString("LICENSE_AGREEMENT_CONTENT", content);
            prefsEditor.commit();

            // The checkbox is enabled but cleared, so the accept button stays off until the user
            // ticks it.
            if (enableCheckBox) {

                CheckBox cb = (CheckBox)activity.findViewById(R.id.licenseAgreementCheckBox);
                cb.setEnabled(true);
                cb.setChecked(false);

            }

        }

    }
}
