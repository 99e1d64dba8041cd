package com.BraraLin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/** Follows the network state for the activity. */
class ConnectivityReceiver extends BroadcastReceiver {
	final DilmancSRActivity activity;
	private boolean connected = true;

	ConnectivityReceiver(DilmancSRActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	}

	/** Whether the network is up. */
	public boolean isBusy() {
		return connected;
	}
}
