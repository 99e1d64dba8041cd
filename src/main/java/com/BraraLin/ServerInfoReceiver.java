/*
 * Handles two broadcasts for the main activity. A server info message is shown at most once while
 * the activity's serverMessageShown flag stays set, and a new timeout updates setAsrTimeout in
 * Settings2.
 */
package com.BraraLin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.BraraLin.audio2.Settings2;

class ServerInfoReceiver extends BroadcastReceiver {
    final DilmancSRActivity activity;

    ServerInfoReceiver(DilmancSRActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action must be non-null, since equals is called on it directly.
        if (action.equals("weGotNewVersion")) {

            ParcelServerInfo serverInfo = intent.getParcelableExtra("SERVERINFO");
            if (serverInfo != null && !activity.serverMessageShown) {
                activity.serverMessageShown = true;
                serverInfo.setAcknowledged(false);
                activity.showServerMessage(serverInfo);
            }

        } else if (action.equals("WE_GOT_NEW_TIMEOUT")) {
            // Gives -1 when the extra is absent, so missing, zero or negative timeouts are
            // ignored.
            int timeout = intent.getIntExtra("WE_GOT_NEW_TIMEOUT", -1);
            if (timeout > 0 && Settings2.getInstance() != null) {
                Settings2.getInstance().setAsrTimeout(timeout);
            }
        }

    }
}
