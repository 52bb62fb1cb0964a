// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad ever fills, so an
// interstitial is never loaded and show() does nothing.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
