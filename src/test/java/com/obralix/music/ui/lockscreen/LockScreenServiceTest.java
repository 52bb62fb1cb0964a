/*
 * Checks under Robolectric that the lock-screen service reacts to the screen turning off. Starting
 * it through the static helper records a service start. A service instance built and created by
 * the controller then answers a screen-off broadcast by opening the player as a new task with the
 * lock-screen extra set. After stop and destroy, the same broadcast opens nothing.
 */
package com.obralix.music.ui.lockscreen;

import android.app.Application;
import android.content.Intent;

import com.obralix.music.ui.player.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    @Test
    public void screenOffOpensPlayerUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreenService.start(app);
        // The shadow only records the start intent and runs no service lifecycle, so the test
        // builds and creates its own instance on the next line.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered through the main looper, so it must be idled before any started
        // activity can be read.
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a service.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(opened.getBooleanExtra(PlayerActivity.EXTRA_LOCK_SCREEN, false));

        LockScreenService.stop(app);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stop() only records a stop request in the shadow. The created instance has to be
        // destroyed before the second broadcast is expected to have no effect.
        controller.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        // Null means the second broadcast queued no activity start at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
