/*
 * Wraps the AdView from the layout so that the view stays hidden until an ad loads and is hidden
 * again if a load fails. AdListenerAdapter calls back into showAd and hideAd to do this. All
 * methods are synchronized on the controller, so visibility changes and lifecycle calls do not
 * interleave.
 */
package com.BraraLin;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdController {
	private AdView adView = null;
	private AdRequest adRequest = null;

	public AdController(View adView) {
		// The view passed in must be an AdView, or this cast throws ClassCastException.
		this.adView = (AdView) adView;
		this.adRequest = new AdRequest.Builder()
				.build();
		// The view starts hidden, and only a successful load, through the listener below, makes it
		// visible.
		hideAd();
		this.adView.setAdListener(new AdListenerAdapter(this));
	}

	public synchronized void loadAd() {
		if (adView != null) {
			adView.loadAd(adRequest);
		}
	}

	public synchronized void pauseAd() {
		adView.pause();
	}

	public synchronized void resumeAd() {
		adView.resume();
	}

	public synchronized void destroyAd() {
		adView.destroy();
	}

	public synchronized void showAd() {
		if (!adView.isShown()) {
			adView.setVisibility(View.VISIBLE);
		}
	}

	public synchronized void hideAd() {
		if (adView.getVisibility() == View.VISIBLE) {
			adView.setVisibility(View.GONE);
		}
	}

	public synchronized boolean isAdShown() {
		return adView.isShown();
	}
}
