// Stand-in for Google's ad request (an ad service that can't be had here): plain.
package com.google.android.gms.ads;

public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
