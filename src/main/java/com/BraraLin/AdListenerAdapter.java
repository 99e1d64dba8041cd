/*
 * Forwards ad load outcomes to the owning AdController: a failed load hides the ad view and a
 * successful load shows it.
 */
package com.BraraLin;

import com.google.android.gms.ads.AdListener;

class AdListenerAdapter extends AdListener {
	final AdController parent;

	AdListenerAdapter(AdController parent) {
		this.parent = parent;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		parent.hideAd();
	}

	@Override
	public void onAdLoaded() {
		parent.showAd();
	}
}
