/*
 * Small stand-in for the Google Mobile Ads interstitial ad under its obfuscated name d, as the code
 * calls it. The app only declares one and releases it; this stand-in loads and shows no ad.
 */
package com.google.android.gms.ads;

public class d {
	boolean released;

	/** destroy: releases the ad. */
	public void a() {
		released = true;
	}
}
