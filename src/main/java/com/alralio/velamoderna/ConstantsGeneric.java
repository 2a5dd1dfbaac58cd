/*
 * Ad unit identifiers for banners and interstitials. VelaUtilPackage uses the plain pair by
 * default and switches to the moderna or doble pair for those packages.
 */
package com.alralio.velamoderna;

public class ConstantsGeneric {
	public static final String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER";
	public static final String MY_AD_UNIT_ID_MODERNA = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_MODERNA";

	public static final String MY_AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL";
	
	public static final String MY_AD_UNIT_ID_DOBLE = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_DOBLE";
	public static final String MY_AD_UNIT_ID_INTERSTITIAL_DOBLE = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_DOBLE";
	public static final String MY_AD_UNIT_ID_INTERSTITIAL_MODERNA = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_MODERNA";
}
