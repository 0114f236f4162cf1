/*
 * Stand-in for the Google Mobile Ads listener: the ad service is not rebuilt here, so no ad is
 * ever closed and no callback runs.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
