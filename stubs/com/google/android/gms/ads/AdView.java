// Stand-in for Google's ad view (an ad service that can't be had here): a plain view that
// loads no ad and tells its listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers later, as a real ad request would, once the view is on screen. */
	public void loadAd(AdRequest request) {
		post(() -> {
			if (listener != null)
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
