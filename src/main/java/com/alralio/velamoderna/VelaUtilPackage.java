/*
 * Holds the settings that vary with the app's package name: ad unit ids, the candle animation
 * frames and their delays, and the pause, double-candle and premium switches. The constructor
 * fills everything once through initialize and clears showAd for the premium package. The rest of
 * the class only returns these values.
 */
package com.alralio.velamoderna;

import android.content.Context;

public class VelaUtilPackage {
	private Context context;
	
	
	
	private String paquete;

	
	private Boolean premium=false;
	private String idAd;
	private String idAdInterstitial;

	private String appName;
	
	private Boolean showAd=true;
	
	private String[] animationVela_1;
	
	private String[] animationVela_2;

	private Boolean pause=false;
	
	private String[] animationVela;

	
	private int[] animationDelays_2;
	private int[] animationDelays_1;
	private int[] animationDelays;
	
	private Boolean doble=false;
	
	public VelaUtilPackage(Context context) {
		this.context=context;
		// initialize must run first, because showAd depends on the premium flag it sets.
		initialize();
		
		if (this.isPremium()) {
			this.showAd=false;
		}
	}
	
	private void initialize() {
		this.paquete=this.context.getPackageName();
		this.idAd=ConstantsGeneric.MY_AD_UNIT_ID;
		this.idAdInterstitial=ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL;
		// Both frame sets are built for every package, since in doble mode the second candle reads
		// getAnimations2 while the first uses the selected set.
		this.animationVela_1= new String[]{"vela_1","vela_2","vela_3","vela_4","vela_5","vela_6","vela_7"};
		// Each delays array has one entry of 100 per frame of the matching name array, so the two
		// lengths must stay equal.
		this.animationDelays_1= new int[]{100,100,100,100,100,100,100};
		this.animationVela_2= new String[]{"vela_mod_0","vela_mod_1","vela_mod_2","vela_mod_3","vela_mod_4","vela_mod_5","vela_mod_6","vela_mod_7","vela_mod_8","vela_mod_9"};
		this.animationDelays_2= new int[]{100,100,100,100,100,100,100,100,100,100};

		
		// An unrecognised package keeps the default ad ids but leaves appName and the selected
		// animation and delays null.
		if (this.paquete.equals("com.alralio.vela")) {
			this.appName="vela";
			this.premium=false;
			this.animationVela=this.animationVela_1;
			this.animationDelays=this.animationDelays_1;
		} else if (this.paquete.equals("com.alralio.velamoderna")) {
			this.appName="velaModerna";
			this.idAd=ConstantsGeneric.MY_AD_UNIT_ID_MODERNA;
			this.idAdInterstitial=ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL_MODERNA;
			this.animationVela=this.animationVela_2;
			this.animationDelays=this.animationDelays_2;
			// Only this package turns on pause, which makes VelaView draw a separate paused candle
			// and switch between the two on touch.
			this.pause=true;
		} else if (this.paquete.equals("com.alralio.velamodernapremium")) {
			this.appName="velaModernaPremium";
			this.premium=true;
			this.animationVela=this.animationVela_2;
			this.animationDelays=this.animationDelays_2;
		} else if (this.paquete.equals("com.alralio.veladoble")) {
			this.appName="velaDoble";
			this.doble=true;
			this.animationVela=this.animationVela_1;
			this.animationDelays=this.animationDelays_1;
			idAd=ConstantsGeneric.MY_AD_UNIT_ID_DOBLE;
			idAdInterstitial=ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL_DOBLE;
		}
	}
	
	
	public boolean hasPause(){
		return this.pause;
	}
	
	public boolean isDoble(){
		return this.doble;
	}
	
	public int[] getDelays1() {
		return this.animationDelays_1;
	}
	
	public String[] getAnimations1(){
		return this.animationVela_1;
	}

	public int[] getDelays2() {
		return this.animationDelays_2;
	}
	
	public String[] getAnimations2(){
		return this.animationVela_2;
	}
	public int[] getDelays() {
		return this.animationDelays;
	}
	
	public String[] getAnimations(){
		return this.animationVela;
	}

	public String getIdAd() {
		return this.idAd;
	}
	
	public String getIdAdInterstitial() {
		return this.idAdInterstitial;
	}
	
	public String getAppName() {
		return this.appName;
	}

	public boolean isPremium(){
		return this.premium;
	}
	
	public boolean getShowAd() {
		return this.showAd;
	}

	
}
