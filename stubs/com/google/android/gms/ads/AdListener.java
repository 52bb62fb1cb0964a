// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
