/*
 * Stand-in for the ad service's InterstitialAd (com.google.android.gms.ads): the ad service is not
 * rebuilt here. It fetches nothing: loadAd marks it loaded later, on the main looper, and then tells
 * the listener; show() shows a plain placeholder (a toast) naming the unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded=false;

	public InterstitialAd(Context context) {
		this.context=context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId=adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener=listener;
	}

	/** Like the service, it takes loads on the main thread only. */
	public void loadAd(AdRequest request) {
		if (Looper.myLooper()!=Looper.getMainLooper()) {
			throw new IllegalStateException("loadAd must be called on the main UI thread.");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded=true;
				if (listener!=null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Shows whether or not the load has completed, whereas the real InterstitialAd shows nothing
	 * until it is loaded.
	 */
	public void show() {
		Toast.makeText(context, "Interstitial "+adUnitId, Toast.LENGTH_LONG).show();
	}
}
