/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads): the ad service is not
 * rebuilt here. It fetches nothing: it shows a plain placeholder of the ad size naming its unit id,
 * and tells the listener that the ad loaded, later, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(30, 60, 140));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize size) {
		float density=getResources().getDisplayMetrics().density;
		setWidth((int) (size.widthDp*density));
		setHeight((int) (size.heightDp*density));
	}

	public void setAdUnitId(String adUnitId) {
		setText(adUnitId);
	}

	public void setAdListener(AdListener listener) {
		this.listener=listener;
	}

	/**
	 * Checks nothing, whereas the real AdView throws IllegalStateException if the ad size or unit
	 * id is unset before loadAd.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener!=null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
