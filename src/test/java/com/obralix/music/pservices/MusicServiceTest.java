/*
 * Robolectric tests that drive MusicService through PlaybackManager's static calls, start intents
 * and broadcasts, checking queue, position, repeat and shuffle modes, history, play counts, volume
 * fade, shake skipping and widget text. Playback time is simulated: songs registers 180-second
 * media with ShadowMediaPlayer and idle advances the main looper clock, so a 181-second idle runs
 * a song past its end. Each PlaybackStateEvent posted on the default EventBus is appended to
 * states, and checks read the newest entry.
 */
package com.obralix.music.pservices;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.TextView;

import com.musicplayer.technostore.R;

import com.obralix.music.constants.MediaConstants.PlaybackState;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.PlaybackStateEvent;
import com.obralix.music.pservices.appwidgets.AppWidget_4x1_Classic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every state event in arrival order; only the last entry is asserted.
     */
    private final List<PlaybackState> states = new ArrayList<>();
    private List<Song> songs;

    @Before
    public void setUp() {
        songs = songs(app, "a", "b", "c");
        // The default bus is process-wide, so tearDown unregisters; otherwise this instance would
        // keep collecting events from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onState(PlaybackStateEvent event) {
        states.add(event.getState());
    }

    /** Saved songs of 3 minutes whose files the player can open. */
    public static List<Song> songs(Context context, String... titles) {
        List<Song> list = new ArrayList<>();
        for (String title : titles) {
            Song song = new Song();
            song.title = title;
            song.artistName = "artist " + title;
            song.data = new File(Environment.getExternalStorageDirectory(), title + ".mp3").getPath();
            song.duration = 180000;
            // MediaInfo gives a 180000 ms duration and no preparation delay, so the shadow player
            // prepares at once; a path with no registered info cannot be played.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), new ShadowMediaPlayer.MediaInfo(180000, 0));
            list.add(song);
        }
        // Saved so the DAO's history and play counts can refer to these songs.
        DataManager.getInstance().getGreenDAOHelper().saveSongs(list);
        return list;
    }

    private MusicService service() {
        // Runs only onCreate; tests that need onStartCommand call it themselves.
        return Robolectric.buildService(MusicService.class).create().get();
    }

    private static void idle(long seconds) {
        // Advances the looper clock by the given seconds, running every task due in that span;
        // idle(0) runs only tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsListFromTappedSongAndControlsIt() {
        PlaybackManager.playQueue(songs, 1, true);
        // playQueue starts the service by intent; the service object is built after that and still
        // ends up playing b.
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        MusicService service = service();

        assertEquals(songs.get(1), PlaybackManager.getCurrentSong());
        assertTrue(PlaybackManager.isPlaying());
        assertEquals(PlaybackState.STARTED, states.get(states.size() - 1));
        assertEquals(songs.get(1).id, AppPreferences.getCurrentSong(app).id);
        GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
        assertEquals(Arrays.asList(songs.get(1)), dao.getSongListInHistory(SongSort.NAME, false));
        assertEquals(Arrays.asList(songs.get(1)), dao.getMostPlayedSongs());

        PlaybackManager.seekTo(60000);
        idle(10);
        // Seeking to 60 s and letting 10 s pass gives about 70000 ms, within 100 ms.
        assertEquals(70000, service.getSongProgressMillis(), 100);
        assertEquals(180000, service.getSongDurationMillis());
        PlaybackManager.playPause();
        assertFalse(service.isPlaying());
        assertEquals(PlaybackState.PAUSED, states.get(states.size() - 1));
        PlaybackManager.playPause();
        assertTrue(service.isPlaying());

        PlaybackManager.next();
        assertEquals(2, service.getPosition());
        assertEquals(songs.get(2), service.getCurrentSong());
        PlaybackManager.previous();
        assertEquals(songs.get(1), service.getCurrentSong());
        assertEquals(3, service.getPlayingQueue().size());
        // b and c each appear once in history, and b, played twice, stays first in most played.
        assertEquals(2, dao.getSongListInHistory(SongSort.NAME, false).size());
        assertEquals(songs.get(1), dao.getMostPlayedSongs().get(0));
    }

    @Test
    public void endOfQueueFollowsRepeatMode() {
        MusicService service = service();
        PlaybackManager.playQueue(songs, 2, true);
        // Starting on the last song and running past its 180 s end, before any repeat change,
        // stops playback with that song still current.
        idle(181);
        assertFalse(service.isPlaying());
        assertEquals(songs.get(2), service.getCurrentSong());
        assertEquals(PlaybackState.STOPPED, states.get(states.size() - 1));

        PlaybackManager.cycleRepeat();
        assertEquals(1, service.getRepeatMode());
        // In mode 1 the end of the last song wraps to the first, and previous on the first wraps
        // back to the last.
        PlaybackManager.playPause();
        idle(181);
        assertEquals(songs.get(0), service.getCurrentSong());
        assertTrue(service.isPlaying());
        PlaybackManager.previous();
        assertEquals(songs.get(2), service.getCurrentSong());

        PlaybackManager.cycleRepeat();
        assertEquals(2, AppPreferences.getRepeatMode(app));
        // Mode 2, also read back from preferences, replays the same song after its end.
        idle(181);
        assertEquals(songs.get(2), service.getCurrentSong());
        assertTrue(service.isPlaying());

        PlaybackManager.cycleRepeat();
        PlaybackManager.playQueue(songs, 0, true);
        // After a third cycle, previous on the first song stays there instead of wrapping.
        PlaybackManager.previous();
        assertEquals(songs.get(0), service.getCurrentSong());
    }

    @Test
    public void shuffleKeepsCurrentSongAndOffRestoresOrder() {
        List<Song> many = songs(app, "d", "e", "f", "g", "h", "i");
        MusicService service = service();
        PlaybackManager.playQueue(many, 3, true);
        PlaybackManager.toggleShuffle();
        assertEquals(1, service.getShuffleMode());
        // Shuffling moves the current song to position 0 and keeps the same set of songs, still
        // playing.
        assertEquals(0, service.getPosition());
        assertEquals(many.get(3), service.getCurrentSong());
        assertEquals(new HashSet<>(many), new HashSet<>(service.getPlayingQueue()));
        assertTrue(service.isPlaying());

        PlaybackManager.toggleShuffle();
        assertEquals(many, service.getPlayingQueue());
        // Turning shuffle off restores the given order and puts the current song back at index 3.
        assertEquals(3, service.getPosition());
    }

    @Test
    public void brokenFileIsSkippedBothWaysAndEmptyQueueIsIgnored() {
        MusicService service = service();
        // With an empty queue, play, next and previous do nothing.
        PlaybackManager.playQueue(new ArrayList<>(), 0, true);
        PlaybackManager.playPause();
        PlaybackManager.next();
        PlaybackManager.previous();
        assertNull(service.getCurrentSong());
        assertFalse(service.isPlaying());

        // A path with no registered media fails to open, so starting at b skips forward to c, and
        // previous from c skips back to a.
        songs.get(1).data = "/missing.mp3";
        PlaybackManager.playQueue(songs, 1, true);
        assertEquals(songs.get(2), service.getCurrentSong());
        assertTrue(service.isPlaying());
        PlaybackManager.previous();
        assertEquals(songs.get(0), service.getCurrentSong());

        songs.get(2).data = "/missing.mp3";
        // With b and c both unplayable, a's end finds no playable song after it and playback
        // stops.
        idle(181);
        assertFalse(service.isPlaying());
        assertEquals(PlaybackState.STOPPED, states.get(states.size() - 1));
    }

    @Test
    public void widgetButtonsAndSleepTimerQuit() {
        MusicService service = service();
        // false queues the songs without starting playback.
        PlaybackManager.playQueue(songs, 0, false);
        assertFalse(service.isPlaying());
        // Each action intent handled by onStartCommand has the effect of the matching playback
        // call; shuffle and repeat end up in preferences and in the service.
        service.onStartCommand(new Intent(MusicService.ACTION_TOGGLE_PAUSE), 0, 1);
        assertTrue(service.isPlaying());
        service.onStartCommand(new Intent(MusicService.ACTION_NEXT), 0, 2);
        assertEquals(1, service.getPosition());
        service.onStartCommand(new Intent(MusicService.ACTION_PREVIOUS), 0, 3);
        assertEquals(0, service.getPosition());
        service.onStartCommand(new Intent(MusicService.ACTION_SHUFFLE), 0, 4);
        assertEquals(1, AppPreferences.getShuffleMode(app));
        service.onStartCommand(new Intent(MusicService.ACTION_REPEAT), 0, 5);
        assertEquals(1, service.getRepeatMode());

        AppPreferences.setSleepTimerDuration(app, 1000);
        // Quit stops playback, stops the service itself and resets a set sleep-timer duration to
        // 0.
        service.onStartCommand(new Intent(MusicService.ACTION_QUIT), 0, 6);
        assertFalse(service.isPlaying());
        assertEquals(PlaybackState.STOPPED, states.get(states.size() - 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, AppPreferences.getSleepTimerDuration(app));
    }

    @Test
    public void remembersPlayedPosition() {
        AppPreferences.setRememberPlayedPosition(app, true);
        MusicService service = service();
        PlaybackManager.playQueue(songs, 0, true);
        // Leaving a after 20 s and coming back resumes near 20000 ms once idle(0) runs the pending
        // tasks.
        idle(20);
        PlaybackManager.next();
        PlaybackManager.previous();
        idle(0);
        assertEquals(20000, service.getSongProgressMillis(), 100);

        AppPreferences.setRememberPlayedPosition(app, false);
        PlaybackManager.next();
        PlaybackManager.previous();
        // With the option off, coming back to a starts from 0.
        assertEquals(0, service.getSongProgressMillis());
    }

    @Test
    public void fadeVolumeStartsQuietAndRises() {
        AppPreferences.setFadeVolume(app, true);
        MusicService service = service();
        PlaybackManager.playQueue(songs, 0, true);
        // Reads the private player field by reflection to reach its shadow's volume.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "player"));
        assertEquals(0f, player.getLeftVolume(), 0.01f);
        idle(1);
        assertTrue(player.getLeftVolume() > 0f && player.getLeftVolume() < 1f);
        idle(2);
        // Volume goes from 0 at start, to partway after 1 s, to full by 3 s.
        assertEquals(1f, player.getLeftVolume(), 0.01f);
    }

    @Test
    public void shakeSkipsToNextSongWhenEnabled() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers a fake accelerometer with the shadow sensor manager ahead of the service.
        shadowOf(sensorManager).addSensor(accelerometer);
        MusicService service = service();
        PlaybackManager.playQueue(songs, 0, true);
        // With shake off, no sensor listener is registered.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());

        PlaybackManager.setShakeEnabled(true);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 20f, 9.8f}).build());
        assertEquals(1, service.getPosition());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).build());
        assertEquals(1, service.getPosition());
    }

    @Test
    public void updatesPlacedWidgetOnStateChangeAndOnRequest() throws InterruptedException {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Places one classic 4x1 widget with its layout and returns its id.
        int id = widgets.createWidget(AppWidget_4x1_Classic.class, R.layout.app_widget_classic);
        MusicService service = service();
        // Hands the service the next intent recorded as started, as the system would deliver it.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        PlaybackManager.playQueue(songs, 1, true);
        idle(0);
        assertEquals("b", ((TextView) widgets.getViewFor(id).findViewById(com.utility.R.id.title)).getText().toString());
        // the artwork loads of song b end on Glide's threads; their late pushes would repeat b's views
        for (int i = 0; i < 50; i++) {
            // Fifty 20 ms sleeps give about a second for those loads to finish, with idle(0)
            // running what they post.
            Thread.sleep(20);
            idle(0);
        }

        AppPreferences.setCurrentSong(app, songs.get(2));
        // The broadcast names the widget type and ids; the title then shows c, the stored current
        // song, while b is still the one playing.
        app.sendBroadcast(new Intent(MusicService.ACTION_WIDGET_UPDATE).putExtra(MusicService.EXTRA_WIDGET_NAME,
                "app_widget_4x1_classic").putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        idle(0);
        assertEquals("c", ((TextView) widgets.getViewFor(id).findViewById(com.utility.R.id.title)).getText().toString());
    }
}
