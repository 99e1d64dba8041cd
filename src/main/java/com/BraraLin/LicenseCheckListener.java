/*
 * Enables the license accept button only while the clicked checkbox is checked; the clicked view
 * must be a CheckBox or the cast fails.
 */
package com.BraraLin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

class LicenseCheckListener implements View.OnClickListener {
    final LicenseActivity activity;

    LicenseCheckListener(LicenseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        CheckBox cb = (CheckBox)v;
        Button acceptButton = (Button)activity.findViewById(R.id.licenseAgreementAccept);
        acceptButton.setEnabled(cb.isChecked());

    }

}
