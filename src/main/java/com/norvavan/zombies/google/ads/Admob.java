package com.norvavan.zombies.google.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvavan.zombies.MainActivity;

/**
 * Loads an interstitial ad and shows it as soon as it has loaded, then tells the listener whether
 * it was shown.
 */
public class Admob {
	// Google's published test interstitial unit, since the game's own is not given.
	private final static String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
	private Activity mActivity;
	
	public Admob(Activity activity) {
		mActivity = activity;
	}
	
	public void showInterstitialAd(final MainActivity.ADSListener listener) {
		final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
		interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
				listener.onAdLoaded();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				listener.onAdFailed();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
