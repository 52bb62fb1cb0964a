/*
 * Checks the pure helpers behind the widgets. roundCorners scales a 40×20 bitmap to the requested
 * 64×48. getProgressPercent gives 0 for a zero duration and 50 for 90 of 180 seconds. formatTime
 * writes minutes and seconds, truncating 999 ms to 0:00 and never rolling minutes into hours, so
 * 3661000 ms becomes 61:01.
 */
package com.obralix.music.pservices.appwidgets.base;

import android.graphics.Bitmap;

import com.obralix.music.utils.GradientUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetBaseTest {

    @Test
    public void artworkAndTimeRules() {
        Bitmap rounded = AppWidgetBase.roundCorners(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
                64, 48, 8f, 0f, 8f, 0f);
        assertEquals(64, rounded.getWidth());
        assertEquals(48, rounded.getHeight());

        assertEquals(0, GradientUtils.getProgressPercent(5000, 0));
        assertEquals(50, GradientUtils.getProgressPercent(90000, 180000));
        assertEquals("0:00", GradientUtils.formatTime(999));
        assertEquals("3:05", GradientUtils.formatTime(185000));
        assertEquals("61:01", GradientUtils.formatTime(3661000));
    }
}
