/*
 * Each failed attempt moves to the next id with a fresh AdView, and only the last failure reaches
 * the caller's listener and onFailed, which gets the container as its clicked view. A loaded ad
 * stays in adView and can be shown again in another container through showAds. showBanner returns
 * the builder for chaining.
 */
package com.obralix.music.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Loads a banner, trying each ad unit id in turn, and shows it in a container once it is filled. */
public class BannerAdBuilder {
    private final Context context;
    private AdView adView;

    public BannerAdBuilder(Context context) {
        this.context = context;
    }

    public BannerAdBuilder showBanner(LinearLayout container, AdListener listener, View.OnClickListener onFailed, String[] adUnitIds) {
        // With no ids it only reshows an ad loaded earlier, and shows nothing if there is none.
        if (adUnitIds.length == 0) showAds(container);
        else load(container, listener, onFailed, adUnitIds, 0);
        return this;
    }

    private void load(LinearLayout container, AdListener listener, View.OnClickListener onFailed, String[] ids, int index) {
        AdView view = new AdView(context);
        view.setAdSize(AdSize.MEDIUM_RECTANGLE);
        view.setAdUnitId(ids[index]);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Stored only on success, so a failed attempt never replaces an ad that already
                // loaded.
                adView = view;
                showAds(container);
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Example with three ids: if the first two fail, loads run for indexes 1 and 2,
                // and the listener hears only the third attempt's result.
                if (index + 1 < ids.length) {
                    load(container, listener, onFailed, ids, index + 1);
                    return;
                }
                if (listener != null) listener.onAdFailedToLoad(errorCode);
                if (onFailed != null) onFailed.onClick(container);
            }
        });
        view.loadAd(new AdRequest.Builder().build());
    }

    public View getAdView() {
        return adView;
    }

    public void showAds(ViewGroup container) {
        if (adView == null) return;
        // A view can have only one parent, so the ad leaves its old container before it is added
        // here.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
