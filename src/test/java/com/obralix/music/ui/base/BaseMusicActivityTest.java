/*
 * Tests BaseMusicActivity on its own under Robolectric: it applies the stored language and theme,
 * leaves the banner container empty when no ad arrives, and restarts into MainActivity. Language
 * and theme are set before the activity is built, because the checks read them from the built
 * activity.
 */
package com.obralix.music.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.settings.LanguagePrefs;
import com.obralix.music.ui.theme.ThemeColors;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.utils.AdsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseMusicActivityTest {

    @Before
    public void setUp() {
        // AdsHelper keeps a static instance; clearing it before each test makes showBanner create
        // its own instead of reusing one from an earlier test.
        AdsHelper.instance = null;
    }

    @Test
    public void activityFollowsChosenLanguageAndTheme() {
        Context app = RuntimeEnvironment.getApplication();
        // The tag "pt-BR" becomes language pt and country BR in the activity's resource
        // configuration.
        LanguagePrefs.setLanguage(app, "pt-BR");
        // Theme 2 is chosen before the activity is built so its setup sees it.
        ThemeManager.getInstance().setCurrentTheme(2);
        BaseMusicActivity activity = Robolectric.buildActivity(BaseMusicActivity.class).setup().get();

        assertEquals("pt", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("BR", activity.getResources().getConfiguration().locale.getCountry());
        LinearLayout container = new LinearLayout(activity);
        activity.setupContainer(container);
        ThemeColors theme = ThemeManager.getInstance().getThemes().get(2);
        assertSame(theme, ThemeManager.getInstance().getCurrentTheme());
        // setupContainer paints a gradient from the theme's primary colour to its alpha primary
        // colour.
        assertArrayEquals(new int[]{theme.primaryColor, theme.alphaPrimaryColor},
                ((GradientDrawable) container.getBackground()).getColors());
    }

    @Test
    public void autoLanguageKeepsSystemContext() {
        Context app = RuntimeEnvironment.getApplication();
        LanguagePrefs.setLanguage(app, "auto");
        // With "auto" the same context comes back unchanged, so the system locale stays in force.
        assertSame(app, LanguagePrefs.localize(app));
    }

    @Test
    public void bannerContainerStaysEmptyWhenNoAdFills() {
        BaseMusicActivity activity = Robolectric.buildActivity(BaseMusicActivity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.showBanner(container);
        // Runs the main looper's queued work so anything showBanner posted has run before the
        // checks.
        shadowOf(getMainLooper()).idle();

        assertEquals(0, container.getChildCount());
        // AdsHelper.instance exists by now, yet holds no ad view because none was filled.
        assertNull(AdsHelper.instance.getAdView());
    }

    @Test
    public void restartOpensMainActivityInNewTask() {
        BaseMusicActivity activity = Robolectric.buildActivity(BaseMusicActivity.class).setup().get();
        activity.restart();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // CLEAR_TASK is the only flag checked, and the old activity must also be finishing.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
