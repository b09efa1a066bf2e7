// Stand-in for the Google Mobile Ads SDK's AdListener: only the callbacks Admob overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
