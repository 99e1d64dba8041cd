/*
 * Click handler that marks the license as accepted by setting LICENSE_AGREEMENT_READ to true in
 * the default shared preferences, then closes the license activity; commit writes synchronously,
 * so the flag is stored before closing.
 */
package com.BraraLin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class LicenseAcceptListener implements View.OnClickListener {
    final LicenseActivity activity;

    LicenseAcceptListener(LicenseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(activity.context);

        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putBoolean("LICENSE_AGREEMENT_READ", true);
        prefsEditor.commit();

        activity.closeActivity();
    }
}
