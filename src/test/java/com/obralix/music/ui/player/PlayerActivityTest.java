/*
 * Exercises the player screen against a real MusicService created by Robolectric, with a two-song
 * queue from MusicServiceTest.songs. setUp clears the shared player banner, builds the service,
 * queues the songs from index 0, builds the activity, then advances the main looper 300 ms. The
 * click helper waits the same 300 ms after every tap, so posted UI updates land before each
 * assertion. The tests cover the spinning cover and transport controls, starting the service from
 * the stored song when it is not running, and the sleep timer's alarm.
 */
package com.obralix.music.ui.player;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.MusicServiceTest;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.player.fragments.player.PlayingPlayerFragment;
import com.obralix.music.utils.AdsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Song> songs;
    private MusicService service;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void setUp() {
        // The banner is a static field, so it is cleared to keep another test's banner from
        // leaking in.
        AdsHelper.playerBanner = null;
        songs = MusicServiceTest.songs(app, "first", "second");
        service = Robolectric.buildService(MusicService.class).create().get();
        PlaybackManager.playQueue(songs, 0, true);
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
        idle(300);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void idle(long millis) {
        // idleFor moves the looper clock forward and runs delayed tasks that fall due, not only
        // tasks that are already queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(300);
    }

    @Test
    public void coverSpinsWhilePlayingAndFollowsSong() {
        View avatar = activity.findViewById(R.id.iv_song_avatar);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        // A running animation on the cover marks playback. Pausing clears it, and resuming sets it
        // again.
        assertNotNull(avatar.getAnimation());
        assertEquals("first", ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());

        click(R.id.ib_play_pause);
        assertFalse(service.isPlaying());
        assertNull(avatar.getAnimation());
        click(R.id.ib_play_pause);
        assertNotNull(avatar.getAnimation());

        click(R.id.ib_next);
        assertEquals("second", ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());
        assertEquals("artist second", ((TextView) activity.findViewById(R.id.tv_song_artist)).getText().toString());
        click(R.id.ib_shuffle);
        click(R.id.ib_repeat);
        // One tap each on shuffle and repeat moves both modes from their start to 1.
        assertEquals(1, service.getShuffleMode());
        assertEquals(1, service.getRepeatMode());

        SeekBar seekBar = activity.findViewById(R.id.sb_progress);
        seekBar.setProgress(90000);
        // setProgress does not call the touch callbacks, so onStopTrackingTouch is invoked by hand
        // to make the seek happen. 90000 ms is then expected back from the service within 100 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(0);
        assertEquals(90000, service.getSongProgressMillis(), 100);

        // an ad that fails once the cover's view is gone leaves the gone view alone
        Fragment cover = activity.getSupportFragmentManager().findFragmentById(R.id.fr_player);
        AdsHelper.playerBanner = null;
        ((PlayingPlayerFragment) cover).refreshAds();
        activity.getSupportFragmentManager().beginTransaction().detach(cover).commitNow();
        idle(300);
    }

    @Test
    public void controlStartsServiceOnStoredSongWhenItIsNotRunning() {
        // Calling onDestroy directly stands the service down. The pause and resume then make the
        // activity read the stored second song instead.
        service.onDestroy();
        AppPreferences.setCurrentSong(app, songs.get(1));
        controller.pause().resume();
        assertEquals("second", ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());
        click(R.id.ib_play_pause);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.ACTION_TOGGLE_PAUSE, start.getAction());
        // The captured start intent goes to a freshly built service with flags 0 and start id 1,
        // and it must resume the stored song.
        service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1).get();
        assertTrue(service.isPlaying());
        assertEquals(songs.get(1), service.getCurrentSong());
    }

    private StopTimerDialog openTimer() {
        click(R.id.ib_sleep_timer);
        // The timer dialog is looked up by the tag "dialog".
        return (StopTimerDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void sleepTimerSetsAlarmThatStopsPlaybackAndCanBeCancelled() {
        StopTimerDialog dialog = openTimer();
        ((SwitchCompat) dialog.getDialog().findViewById(R.id.sw_duration)).setChecked(true);
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.rl_timer).getVisibility());
        SeekBar seekBar = dialog.getDialog().findViewById(R.id.sb_timer);
        seekBar.setProgress(30);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // A seek position of 30 gives an end time of elapsed realtime plus 30 × 60000 ms, within
        // 1000 ms. The scheduled alarm's PendingIntent carries ACTION_QUIT.
        assertEquals(SystemClock.elapsedRealtime() + 30 * 60000, AppPreferences.getSleepTimerDuration(app), 1000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent quit = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MusicService.ACTION_QUIT, quit.getAction());

        dialog.dismiss();
        idle(60000);
        dialog = openTimer();
        // 60000 ms plus the 300 ms idle after reopening leaves 1,739,700 ms, which is 28:59.7, so
        // the text is expected to contain " 28:5".
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.tv_timer)).getText().toString().contains(" 28:5"));

        ((SwitchCompat) dialog.getDialog().findViewById(R.id.sw_duration)).setChecked(true);
        ((SwitchCompat) dialog.getDialog().findViewById(R.id.sw_duration)).setChecked(false);
        // Switching on and then off again must reset the stored end time to 0 and cancel the
        // alarm.
        assertEquals(0, AppPreferences.getSleepTimerDuration(app));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The alarm was cancelled, so the quit intent is delivered by hand. It must stop playback,
        // and after idling the cover animation is gone.
        service.onStartCommand(quit, 0, 1);
        idle(300);
        assertFalse(service.isPlaying());
        assertNull(activity.findViewById(R.id.iv_song_avatar).getAnimation());
    }
}
