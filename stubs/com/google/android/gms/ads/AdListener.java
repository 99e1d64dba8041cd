// Stand-in for Google's ad listener (an ad service that can't be had here): plain.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {}

	public void onAdLoaded() {}
}
