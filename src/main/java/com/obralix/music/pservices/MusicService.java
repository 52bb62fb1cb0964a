/*
 * Holds one MediaPlayer and a queue of songs. openQueue sets the queue, openSong prepares a song,
 * and play, pause and the next, previous and completion handlers move through the queue. The
 * service sets PlaybackManager's static service field on create and clears it on destroy, and it
 * reads that class's pending queue and listener lists. Every change is announced through
 * stateChanged, notifySongChanged or notifyQueueChanged to those listeners, the EventBus and the
 * placed widgets. Intents from widgets or PlaybackManager arrive through onStartCommand.
 */
package com.obralix.music.pservices;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.obralix.music.constants.MediaConstants.PlaybackState;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.PlaybackStateEvent;
import com.obralix.music.pservices.appwidgets.AppWidget_4x1_Card;
import com.obralix.music.pservices.appwidgets.AppWidget_4x1_Classic;
import com.obralix.music.pservices.appwidgets.AppWidget_4x2;
import com.obralix.music.pservices.appwidgets.AppWidget_4x5;
import com.obralix.music.pservices.appwidgets.AppWidget_5x1;
import com.obralix.music.pservices.appwidgets.AppWidget_5x2;
import com.obralix.music.pservices.appwidgets.AppWidget_5x5;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.obralix.music.pservices.listener.MediaListener;
import com.obralix.music.ui.lockscreen.LockScreenService;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicService extends Service {
    public static final String ACTION_TOGGLE_PAUSE = "com.obralix.music.mp3.mp3player.togglepause";
    public static final String ACTION_NEXT = "com.obralix.music.mp3.mp3player.next";
    public static final String ACTION_PREVIOUS = "com.obralix.music.mp3.mp3player.previous";
    public static final String ACTION_SHUFFLE = "com.obralix.music.mp3.mp3player.toggleshuffle";
    public static final String ACTION_REPEAT = "com.obralix.music.mp3.mp3player.togglerepeat";
    public static final String ACTION_QUIT = "com.obralix.music.mp3.mp3player.quitservice";
    public static final String ACTION_WIDGET_UPDATE = "com.obralix.music.mp3.mp3player.appwidgetupdate";
    public static final String EXTRA_WIDGET_NAME = "com.obralix.music.mp3.mp3playerapp_widget_name";

    /**
     * Every widget kind the service can redraw; updateWidgets and widgetReceiver pick from this
     * list.
     */
    private final AppWidgetBase[] widgets = {AppWidget_4x1_Card.getInstance(), AppWidget_4x1_Classic.getInstance(),
            AppWidget_4x2.getInstance(), AppWidget_4x5.getInstance(), AppWidget_5x1.getInstance(), AppWidget_5x2.getInstance(),
            AppWidget_5x5.getInstance()};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * queue is the play order.
     */
    private List<Song> queue = new ArrayList<>();
    /**
     * originalQueue keeps the order given to openQueue, so turning shuffle off can restore it.
     */
    private List<Song> originalQueue = new ArrayList<>();
    /**
     * Index into queue; -1 until a queue is opened.
     */
    private int position = -1;
    /**
     * True only after the player has prepared the song at position; player calls that need a
     * prepared player check it first.
     */
    private boolean prepared;
    /**
     * Keeps one opened song from adding history and play count again on each resume; openSong
     * clears it.
     */
    private boolean counted;
    /**
     * 0 is off and 1 is on.
     */
    private int shuffleMode;
    /**
     * 0 stops at the queue's end, 1 wraps around the queue, and 2 replays the current song (see
     * onSongCompleted).
     */
    private int repeatMode;
    /**
     * Current fade level, from 0 to 1.
     */
    private float volume;
    /**
     * Earliest elapsedRealtime at which another shake may skip a song.
     */
    private long nextShakeTime;

    private final BroadcastReceiver widgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra(EXTRA_WIDGET_NAME);
            for (AppWidgetBase widget : widgets) {
                // Only the widget whose name matches the extra is redrawn, with the widget ids the
                // intent carries.
                if (widget.getWidgetName().equals(name)) {
                    widget.updateWidget(MusicService.this, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
                }
            }
        }
    };

    private final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Acceleration magnitude in g: a phone at rest reads about 1, so only a swing past 2.5
            // g counts as a shake.
            double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            long now = SystemClock.elapsedRealtime();
            if (gForce > 2.5 && now >= nextShakeTime) {
                // One skip per second at most: a shake at 10000 ms skips and ignores further
                // shakes until 11000 ms.
                nextShakeTime = now + 1000;
                next();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final Runnable fadeIn = new Runnable() {
        @Override
        public void run() {
            // Raises volume by 0.1 every 200 ms, so a fade from 0 reaches full volume after about
            // ten steps, roughly two seconds.
            volume = Math.min(1f, volume + 0.1f);
            player.setVolume(volume, volume);
            if (volume < 1f) handler.postDelayed(this, 200);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so PlaybackManager routes calls to this instance from here on, including
        // calls from listeners notified while the queue below opens.
        PlaybackManager.service = this;
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> onSongCompleted());
        shuffleMode = AppPreferences.getShuffleMode(this);
        repeatMode = AppPreferences.getRepeatMode(this);
        registerReceiver(widgetReceiver, new IntentFilter(ACTION_WIDGET_UPDATE));
        setShakeEnabled(AppPreferences.isShakeToChangeSong(this));
        if (AppPreferences.isLockScreenEnabled(this)) LockScreenService.start(this);
        // A queue handed over by PlaybackManager.playQueue before the service existed takes
        // priority over the stored song.
        if (PlaybackManager.pendingQueue != null) {
            openQueue(PlaybackManager.pendingQueue, PlaybackManager.pendingPosition, PlaybackManager.pendingPlay);
            // Cleared after use, so a later create does not open it again.
            PlaybackManager.pendingQueue = null;
        } else {
            Song song = AppPreferences.getCurrentSong(this);
            // Otherwise the stored current song is restored alone and left paused.
            if (song.cursorId != -1) openQueue(Collections.singletonList(song), 0, false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as no action.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_TOGGLE_PAUSE.equals(action)) playPause();
        else if (ACTION_NEXT.equals(action)) next();
        else if (ACTION_PREVIOUS.equals(action)) previous();
        else if (ACTION_SHUFFLE.equals(action)) setShuffleMode(1 - shuffleMode);
        else if (ACTION_REPEAT.equals(action)) setRepeatMode((repeatMode + 1) % 3);
        else if (ACTION_QUIT.equals(action)) quit();
        else if (ACTION_WIDGET_UPDATE.equals(action)) widgetReceiver.onReceive(this, intent);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Progress is saved while the player is still usable, before it is released below.
        saveProgress();
        handler.removeCallbacks(fadeIn);
        unregisterReceiver(widgetReceiver);
        setShakeEnabled(false);
        player.release();
        // Cleared so later getter calls report no prepared song rather than using the released
        // player.
        prepared = false;
        // Cleared only if it still points here, so a newer service that has already registered is
        // not unset.
        if (PlaybackManager.service == this) PlaybackManager.service = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service through PlaybackManager's static field, not by binding.
        return null;
    }

    public void openQueue(List<Song> songs, int startPosition, boolean startPlaying) {
        // An empty list is ignored and the current queue is left untouched.
        if (songs.isEmpty()) return;
        // The outgoing song's progress is saved before the queue is replaced.
        saveProgress();
        // Both lists are copies, so later changes to the caller's list do not reach the queue.
        originalQueue = new ArrayList<>(songs);
        queue = new ArrayList<>(songs);
        position = startPosition;
        // With shuffle on, the chosen song moves to the front, so startPosition still picks the
        // song that plays first.
        if (shuffleMode == 1) shuffleQueue();
        notifyQueueChanged();
        openSong(position, startPlaying);
    }

    private void shuffleQueue() {
        // Keeps the current song first and shuffles the rest: queue A B C at position 1 becomes B
        // followed by A and C in random order, with position 0. position must be a valid index.
        Song current = queue.remove(position);
        Collections.shuffle(queue);
        queue.add(0, current);
        position = 0;
    }

    private void openSong(int startPosition, boolean play) {
        // Default walk: forward, wrapping past the end.
        openSong(startPosition, play, 1, true);
    }

    /** Opens the first playable song from startPosition on, going by step; past an end of the queue only if wrap. */
    private void openSong(int startPosition, boolean play, int step, boolean wrap) {
        int size = queue.size();
        // At most size tries, so a queue of unplayable files ends in STOPPED instead of looping.
        for (int tries = 0; tries < size; tries++) {
            int next = startPosition + tries * step;
            // Without wrap the walk stops at the queue's end: start 3, step 1, size 4 tries only
            // index 3.
            if (!wrap && (next < 0 || next >= size)) break;
            // Wraps in both directions: with size 5, index 6 becomes 1 and index -1 becomes 4.
            position = (next % size + size) % size;
            Song song = queue.get(position);
            // Cleared before preparing, so a failure leaves the service unprepared and the new
            // song uncounted.
            prepared = false;
            counted = false;
            try {
                player.reset();
                player.setDataSource(song.data);
                player.prepare();
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                DebugLog.loge(e);
                // A file that cannot be opened is skipped and the next index is tried.
                continue;
            }
            prepared = true;
            // Resumes where this song last stopped, from its stored played position.
            if (AppPreferences.isRememberPlayedPosition(this)) player.seekTo((int) daoHelper().getPlayedPosition(song));
            AppPreferences.setCurrentSong(this, song);
            notifySongChanged();
            if (play) play();
            else stateChanged(PlaybackState.PAUSED);
            return;
        }
        // Reached when every tried song failed or a walk without wrap left the queue; position
        // stays at the last index tried, if any.
        stateChanged(PlaybackState.STOPPED);
    }

    private void play() {
        // Any running fade is cancelled first, so two fades never step the volume at once.
        handler.removeCallbacks(fadeIn);
        // With fading on, playback starts silent and fadeIn raises it; otherwise it starts at full
        // volume.
        volume = AppPreferences.isFadeVolume(this) ? 0f : 1f;
        player.setVolume(volume, volume);
        if (volume < 1f) handler.postDelayed(fadeIn, 200);
        player.start();
        // History and play count are added once per opened song, on its first play, not on each
        // resume.
        if (!counted) {
            counted = true;
            daoHelper().addHistory(getCurrentSong());
            daoHelper().increasePlayCount(getCurrentSong());
        }
        stateChanged(PlaybackState.STARTED);
    }

    private void pause() {
        // The fade stops on pause; the next play sets the volume again.
        handler.removeCallbacks(fadeIn);
        player.pause();
        saveProgress();
        stateChanged(PlaybackState.PAUSED);
    }

    public void playPause() {
        // Playing pauses; a prepared but paused song resumes; otherwise, for example after every
        // open failed, the song at position is opened again and played.
        if (isPlaying()) pause();
        else if (prepared) play();
        else if (!queue.isEmpty()) openSong(position, true);
    }

    public void next() {
        if (queue.isEmpty()) return;
        saveProgress();
        // Always wraps, whatever the repeat mode: from the last of 5 songs, (4 + 1) % 5 opens
        // index 0.
        openSong((position + 1) % queue.size(), true);
    }

    public void previous() {
        if (queue.isEmpty()) return;
        saveProgress();
        int previous = position - 1;
        // At the first song, repeat all (1) goes to the last song; any other mode restarts the
        // first song.
        if (previous < 0) previous = repeatMode == 1 ? queue.size() - 1 : 0;
        // Walks backwards over unplayable files, wrapping at the start.
        openSong(previous, true, -1, true);
    }

    public void seekTo(int millis) {
        if (prepared) player.seekTo(millis);
        // Widgets are redrawn even when no song is prepared.
        updateWidgets();
    }

    private void onSongCompleted() {
        // A finished song's stored position resets to 0, so it starts from the top next time.
        if (AppPreferences.isRememberPlayedPosition(this)) daoHelper().savePlayedPosition(getCurrentSong(), 0);
        // Repeat one (2) replays the song. Otherwise the next index plays, wrapping past
        // unplayable files only under repeat all (1). At the end, repeat all restarts at 0 and any
        // other mode stops: with 3 songs at position 2 and repeat 0, playback stops.
        if (repeatMode == 2) openSong(position, true);
        else if (position + 1 < queue.size()) openSong(position + 1, true, 1, repeatMode == 1);
        else if (repeatMode == 1) openSong(0, true);
        else stateChanged(PlaybackState.STOPPED);
    }

    private void quit() {
        // Only pauses here; stopSelf leads to onDestroy, which releases the player.
        if (isPlaying()) player.pause();
        saveProgress();
        // Sets the stored sleep timer to 0 and tells service listeners about the change.
        AppPreferences.setSleepTimerDuration(this, 0);
        // Listener lists are copied before each loop, so a listener that adds or removes itself
        // during a call does not break the iteration.
        for (MusicServiceEvents.MediaListener listener : new ArrayList<>(PlaybackManager.serviceListeners)) {
            listener.onSleepTimerChanged();
        }
        stateChanged(PlaybackState.STOPPED);
        stopSelf();
    }

    private void saveProgress() {
        // Requires a prepared player, since getCurrentPosition reads it, and that remembering
        // positions is turned on.
        if (prepared && AppPreferences.isRememberPlayedPosition(this)) {
            daoHelper().savePlayedPosition(getCurrentSong(), player.getCurrentPosition());
        }
    }

    public void setShuffleMode(int mode) {
        shuffleMode = mode;
        AppPreferences.setShuffleMode(this, mode);
        // Turning shuffle on moves the current song to the front. Turning it off restores the
        // original order and finds the song again by its id-based equals: original A B C shuffled
        // to C A B gives back A B C with position 2.
        if (!queue.isEmpty()) {
            Song current = queue.get(position);
            if (mode == 1) {
                shuffleQueue();
            } else {
                queue = new ArrayList<>(originalQueue);
                position = queue.indexOf(current);
            }
        }
        for (MusicServiceEvents.MediaListener listener : new ArrayList<>(PlaybackManager.serviceListeners)) {
            listener.onShuffleChanged();
        }
        notifyQueueChanged();
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
        AppPreferences.setRepeatMode(this, mode);
        for (MusicServiceEvents.MediaListener listener : new ArrayList<>(PlaybackManager.serviceListeners)) {
            listener.onRepeatChanged();
        }
        // Widgets show the repeat mode, so they are redrawn.
        updateWidgets();
    }

    public void setShakeEnabled(boolean enabled) {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Unregistering first keeps a repeated enable from adding the listener twice, and makes
        // disabling just this call.
        sensorManager.unregisterListener(shakeListener);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer get no shake control.
        if (enabled && accelerometer != null) {
            sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void stateChanged(PlaybackState state) {
        EventBus.getDefault().post(new PlaybackStateEvent(state));
        for (MediaListener listener : new ArrayList<>(PlaybackManager.mediaListeners)) {
            listener.onPlayingChanged();
            // Media listeners get onMediaStopped only for STOPPED, right after onPlayingChanged.
            if (state == PlaybackState.STOPPED) listener.onMediaStopped();
        }
        if (state == PlaybackState.STOPPED) {
            for (MusicServiceEvents.MediaListener listener : new ArrayList<>(PlaybackManager.serviceListeners)) {
                listener.onPlaybackStopped();
            }
        }
        updateWidgets();
    }

    private void notifySongChanged() {
        for (MediaListener listener : new ArrayList<>(PlaybackManager.mediaListeners)) {
            listener.onMediaChanged();
        }
        for (MusicServiceEvents.MediaListener listener : new ArrayList<>(PlaybackManager.serviceListeners)) {
            listener.onSongChanged();
        }
    }

    private void notifyQueueChanged() {
        for (MediaListener listener : new ArrayList<>(PlaybackManager.mediaListeners)) {
            listener.onSongListChanged();
        }
        for (MusicServiceEvents.MediaListener listener : new ArrayList<>(PlaybackManager.serviceListeners)) {
            listener.onQueueChanged();
        }
        updateWidgets();
    }

    private void updateWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        for (AppWidgetBase widget : widgets) {
            // Only widget kinds with placed instances are redrawn.
            int[] ids = manager.getAppWidgetIds(new ComponentName(this, widget.getClass()));
            if (ids != null && ids.length > 0) widget.updateWidget(this, ids);
        }
    }

    private GreenDAOHelper daoHelper() {
        return DataManager.getInstance().getGreenDAOHelper();
    }

    public void runOnUiThread(Runnable runnable) {
        // Always queues the task on the main looper, even when called on the main thread.
        handler.post(runnable);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public Song getCurrentSong() {
        // null before any queue is opened or when position falls outside the queue.
        return position >= 0 && position < queue.size() ? queue.get(position) : null;
    }

    public int getPosition() {
        return position;
    }

    public List<Song> getPlayingQueue() {
        // Returns the live list, not a copy: shuffleQueue changes it in place, while openQueue and
        // turning shuffle off replace it.
        return queue;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getSongProgressMillis() {
        // 0 when nothing is prepared, so callers need not check first.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getSongDurationMillis() {
        return prepared ? player.getDuration() : 0;
    }
}
