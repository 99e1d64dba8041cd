/*
 * Shows the license HTML last stored under LICENSE_AGREEMENT_CONTENT in the default shared
 * preferences, as written by LicenseContentUpdater, in the activity's WebView.
 */
package com.BraraLin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;

/*
 * Runnable that reloads the saved license html content
 *
 */
class LicenseContentRestorer implements Runnable {

    final LicenseActivity activity;

    LicenseContentRestorer(LicenseActivity activity) {
        this.activity = activity;
    }

    public void run() {

        Context context = activity.context;

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // If nothing was ever stored, the default is an empty string, which is still loaded but
        // leaves the checkbox untouched.
        String content = sharedPrefs.getString("LICENSE_AGREEMENT_CONTENT", "");

        WebView webView = (WebView)activity.findViewById(R.id.licenseAgreementWebView);
        webView.loadData(content, "text/html; charset=UTF-8", null);

        // Only stored text makes the checkbox usable; it is reset to unchecked, so accepting needs
        // a fresh tick.
        if (content.compareTo("") != 0) {

            CheckBox cb = (CheckBox)activity.findViewById(R.id.licenseAgreementCheckBox);
            cb.setEnabled(true);
            cb.setChecked(false);

        }

    }
}
