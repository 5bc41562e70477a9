/*
 * Stand-in for the ad service's interstitial, which no registry here serves. No network: loadAd
 * makes the ad ready, and show() of a ready ad reports it closed to the listener at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
	}

	public void show() {
		if (!ready)
			return;
		ready = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
