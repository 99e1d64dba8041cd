/*
 * Click handler that sends the user home through the license activity's goHome.
 */
package com.BraraLin;

import android.view.View;

class LicenseCancelListener implements View.OnClickListener {
    final LicenseActivity activity;

    LicenseCancelListener(LicenseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.goHome();
    }
}
