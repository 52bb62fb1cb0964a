// Stand-in for the Google Mobile Ads SDK (play-services-ads): no ad ever fills.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
