/*
 * Checks that GradientUtils.getLanguageForRegion maps lower-case country codes to language codes:
 * us to en, vn to vi and br to pt. It runs under Robolectric because the method takes an
 * application Context.
 */
package com.obralix.music.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GradientUtilsLanguageTest {

    @Test
    public void regionGivesItsMainLanguage() {
        assertEquals("en", GradientUtils.getLanguageForRegion(RuntimeEnvironment.getApplication(), "us"));
        assertEquals("vi", GradientUtils.getLanguageForRegion(RuntimeEnvironment.getApplication(), "vn"));
        assertEquals("pt", GradientUtils.getLanguageForRegion(RuntimeEnvironment.getApplication(), "br"));
    }
}
