/*
 * Checks how BannerAdBuilder handles ad load failure across several ad unit ids. AdView.loadAd
 * here never fills and posts onAdFailedToLoad to the main looper, so idling that looper runs each
 * failure in turn. After both ids fail, the listener and then the callback are each called once,
 * and no ad view stays in the builder or the container.
 */
package com.obralix.music.utils;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdBuilderTest {

    @Test
    public void failureIsReportedOnceAfterEveryAdUnitWasTried() {
        List<String> calls = new ArrayList<>();
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        BannerAdBuilder banner = new BannerAdBuilder(RuntimeEnvironment.getApplication())
                .showBanner(container, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        calls.add("failed");
                    }
                }, v -> calls.add("callback"), new String[]{"first", "retry"});
        // loadAd only posts its failure; idle() runs the queued failures, including any posted
        // while an earlier one is handled.
        shadowOf(getMainLooper()).idle();

        assertEquals("[failed, callback]", calls.toString());
        assertNull(banner.getAdView());
        assertEquals(0, container.getChildCount());
    }
}
