/*
 * Click handler that closes the license activity without changing any stored preference.
 */
package com.BraraLin;

import android.view.View;

class LicenseProceedListener implements View.OnClickListener {
    final LicenseActivity activity;

    LicenseProceedListener(LicenseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.closeActivity();
    }
}
