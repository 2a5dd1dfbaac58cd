/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads): the ad service is not
 * rebuilt here. Only the members that the app calls; it carries nothing, as nothing is fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores deviceId, whereas the real builder marks that device to get test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
