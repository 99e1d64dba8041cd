package com.BraraLin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Told of network changes; the activity reads the network state itself when it needs it. */
class ConnectivityReceiver extends BroadcastReceiver {
	final DilmancSRActivity activity;

	ConnectivityReceiver(DilmancSRActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty on purpose: nothing is cached here, and isOnline asks the activity on every call.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/** Whether the network is up. */
	public boolean isOnline() {
		return activity.isOnline();
	}
}
