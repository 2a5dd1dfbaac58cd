/*
 * Builds Google Mobile Ads banners and interstitials for one activity and attaches them to its
 * layout. Each instance has one target layout, set by whichever constructor was used. doAd adds
 * the banner to that layout on the UI thread, while the interstitial methods show the ad full
 * screen as soon as it loads. doAdsVariable asks GUtilsAdsRemote which kind this activity gets and
 * then takes one of the two paths. That lookup does network I/O on the calling thread, so callers
 * must run it off the UI thread.
 */
package com.alralio.gameutils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/*Esta clase muestra el banner o el interstitial de admob*/

public class GUtilsAdsAdmob {

	private final Activity activity;
	private LinearLayout linearLayout;

	/**
	 * Holds the most recent interstitial, and each load replaces it. The listeners read this field
	 * rather than a local, so they test whichever ad was created last.
	 */
	private InterstitialAd interstitial;
	private RelativeLayout relativeLayout;
	
	/**
	 * Each constructor sets only one of the two layout fields and leaves the other null, and doAd
	 * checks them in that order.
	 */
	public GUtilsAdsAdmob(final Activity activity, LinearLayout layout) {
		this.activity = activity;
		this.linearLayout=layout;
	}

	public GUtilsAdsAdmob(final Activity activity, RelativeLayout layout) {
		this.activity = activity;
		this.relativeLayout=layout;
	}

	
	/**
	 * Creates, loads and attaches the banner inside runOnUiThread, so it may be called from a
	 * worker thread. If the instance has neither layout, the ad is still requested but never added
	 * to a view.
	 */
	public void doAd(final String idAd, final AdSize banner_size, final int gravity) {
		this.activity.runOnUiThread(new Runnable(){
            public void run() {
            	final AdView adView = new AdView(activity);
    		    adView.setAdSize(banner_size);
                adView.setAdUnitId(idAd);
                adView.refreshDrawableState();
                adView.setVisibility(View.VISIBLE);
                adView.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        // Going to GONE and back to VISIBLE asks for a new layout pass once the
                        // banner has content.
                        adView.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest adRequest=new AdRequest.Builder().addTestDevice("XXX6240F48AD5C142673293097BA61215C2").build();
                adView.loadAd(adRequest);
                if (linearLayout!=null) {
	                // The gravity is OR'ed with CENTER_HORIZONTAL: Gravity.BOTTOM places the banner
	                // at the bottom of a horizontal layout, and it is centred in a vertical one.
	                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	                lp.gravity = (gravity | Gravity.CENTER_HORIZONTAL);
	                linearLayout.addView(adView,lp);
                } else if (relativeLayout!=null) {
                	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
	                        );
	                // The gravity argument is not applied here; the banner is always pinned to the
	                // bottom edge of the parent.
	                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	                relativeLayout.addView(adView,lp);	                
                }
            }
		});
	}
	
	/**
	 * Unlike the banner path, this does not switch threads itself, and doAdsVariable wraps it in
	 * runOnUiThread. The listener is attached after loadAd and shows the ad as soon as it reports
	 * loaded.
	 */
	public void doAdInterstitial(final String idAdInterstitial) {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(idAdInterstitial);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("6240F48AD5C142673293097BA61215C2").build();	
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
		  public void onAdFailedToLoad(int error) {
		  }
		  public void onAdOpened() {
		  }

		  public void onAdLoaded() {
			  if (interstitial.isLoaded()) {
			  		interstitial.show();
			  }
		  }
		});
	}	

	/**
	 * Throttles interstitials with two stored values: the counter rises by one only while the
	 * clicked flag is set, and an ad is loaded whenever the counter is a multiple of three.
	 * Example: counter 2 with the flag set becomes 3, and 3 % 3 == 0, so both values are reset and
	 * an ad loads. With the flag clear the counter does not move, so a counter of 0 loads an ad on
	 * every call.
	 */
	public void doAdInterstitial(GUtilsSharedVariables shared, final String idAdInterstitial) {
		if (shared.getVariableBoolean("interstitialClickado")) {
			shared.setVariableInt("interstitialVecesSinSalir", (shared.getVariableInt("interstitialVecesSinSalir")+1));
		}
		if ((shared.getVariableInt("interstitialVecesSinSalir")%3)==0) {
			// Toca cargar el interstitial
			shared.setVariableInt("interstitialVecesSinSalir", 0);
			shared.setVariableBoolean("interstitialClickado", false);
			this.activity.runOnUiThread(new Runnable(){
	            public void run() {
	        		interstitial = new InterstitialAd(activity);
	        		interstitial.setAdUnitId(idAdInterstitial);
	        		AdRequest adRequest = new AdRequest.Builder().addTestDevice("XXX6240F48AD5C142673293097BA61215C2").build();	
	        		interstitial.loadAd(adRequest);
	        		interstitial.setAdListener(new AdListener() {
	        			public void onAdLoaded() {
	        				if (interstitial.isLoaded()) {
	        					interstitial.show();
	        				}
	        			}
	        		});
	            }
			});	
		}
	}
	
	/*
	 * Metodo para cargar el adUnitId, el de banner y el de interstitial. Si la publi
	 * debe ser un interstitial mostraremos un interstitial, si no, mostraremos la publi de banner
	 * Sera invocado desde el remote de publis 
	 */
	public void doAdsVariable(String idAd, String idAdInterstitial, final AdSize banner_size, final int gravity) {
		// Looks up the ad type for the current activity class, and this blocks on the HTTP request
		// in GUtilsAdsRemote.loadData. Any result other than "interstitial" falls back to the
		// banner.
		GUtilsAdsRemote adsRemote=new GUtilsAdsRemote(activity);
		String type=adsRemote.getPubli(this.activity.getLocalClassName());
		Log.d("ADSOSC", "Muestro la publi tipo: "+type+" "+this.activity.getLocalClassName());

		
		if (type.equals("interstitial")) {
			this.activity.runOnUiThread(new Runnable(){
	            public void run() {
	            	doAdInterstitial(idAdInterstitial);
	            }
			});
		} else {
			doAd(idAd, banner_size, gravity);
		}
	}
	
}
