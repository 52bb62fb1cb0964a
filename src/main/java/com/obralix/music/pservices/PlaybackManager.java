/*
 * Static front for MusicService. Each control goes to the running service when service is set;
 * otherwise it starts the service with an action string, which onStartCommand performs once the
 * service exists. playQueue instead parks the queue in the pending fields, which
 * MusicService.onCreate consumes. The class also owns both listener lists: adds skip duplicates,
 * and the service copies each list before notifying.
 */
package com.obralix.music.pservices;

import android.content.Intent;

import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.listener.MediaListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlaybackManager {
    /**
     * Set by MusicService.onCreate and cleared in its onDestroy; null while no service is created.
     */
    static MusicService service;
    /**
     * A queue waiting for the service to start; onCreate opens it and then clears it.
     */
    static List<Song> pendingQueue;
    static int pendingPosition;
    static boolean pendingPlay;
    static final List<MediaListener> mediaListeners = new ArrayList<>();
    static final List<MusicServiceEvents.MediaListener> serviceListeners = new ArrayList<>();

    public static MusicService getService() {
        return service;
    }

    public static void playQueue(List<Song> songs, int position, boolean startPlaying) {
        if (service != null) {
            service.openQueue(songs, position, startPlaying);
        } else {
            // Copied so the caller may change its own list before the service reads this one.
            pendingQueue = new ArrayList<>(songs);
            pendingPosition = position;
            pendingPlay = startPlaying;
            // Started with no action: onCreate finds pendingQueue and opens it.
            startService(null);
        }
    }

    /** Starts MusicService, which opens the stored current song, and hands it the action of the control pressed. */
    private static void startService(String action) {
        BaseApplication.instance.startService(new Intent(BaseApplication.instance, MusicService.class).setAction(action));
    }

    public static void playAll(List<Song> songs, boolean shuffle) {
        if (songs.isEmpty()) return;
        // Shuffle is set before the queue opens, so openQueue shuffles it. Without a service only
        // the preference is written, and onCreate reads it before it opens the pending queue.
        if (service != null) service.setShuffleMode(shuffle ? 1 : 0);
        else AppPreferences.setShuffleMode(BaseApplication.instance, shuffle ? 1 : 0);
        // With shuffle, a random start song is picked and openQueue moves it to the front; for 10
        // songs the pick is an index from 0 to 9.
        playQueue(songs, shuffle ? new Random().nextInt(songs.size()) : 0, true);
    }

    public static Song getCurrentSong() {
        return service != null ? service.getCurrentSong() : null;
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static void setShakeEnabled(boolean enabled) {
        if (service != null) service.setShakeEnabled(enabled);
    }

    public static void playPause() {
        if (service != null) service.playPause();
        else startService(MusicService.ACTION_TOGGLE_PAUSE);
    }

    public static void next() {
        if (service != null) service.next();
        else startService(MusicService.ACTION_NEXT);
    }

    public static void previous() {
        if (service != null) service.previous();
        else startService(MusicService.ACTION_PREVIOUS);
    }

    public static void seekTo(int millis) {
        if (service != null) service.seekTo(millis);
        else startService(null);
    }

    public static void toggleShuffle() {
        // Toggles between 0 and 1.
        if (service != null) service.setShuffleMode(1 - service.getShuffleMode());
        else startService(MusicService.ACTION_SHUFFLE);
    }

    public static void cycleRepeat() {
        // Cycles 0, 1, 2 and back to 0.
        if (service != null) service.setRepeatMode((service.getRepeatMode() + 1) % 3);
        else startService(MusicService.ACTION_REPEAT);
    }

    public static void addMediaListener(MediaListener listener) {
        // Duplicates are skipped, so a listener added twice is notified once and a single remove
        // drops it.
        if (!mediaListeners.contains(listener)) mediaListeners.add(listener);
    }

    public static void removeMediaListener(MediaListener listener) {
        mediaListeners.remove(listener);
    }

    public static void addMediaListener(MusicServiceEvents.MediaListener listener) {
        // Service-event listeners live in their own list, separate from media listeners.
        if (!serviceListeners.contains(listener)) serviceListeners.add(listener);
    }

    public static void removeMediaListener(MusicServiceEvents.MediaListener listener) {
        serviceListeners.remove(listener);
    }
}
