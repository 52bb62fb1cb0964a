/*
 * Holds the listener interface that MusicService calls on shuffle, repeat, sleep timer, stop, song
 * and queue changes; PlaybackManager keeps the registered listeners.
 */
package com.obralix.music.pservices;

public class MusicServiceEvents {

    public interface MediaListener {
        void onShuffleChanged();

        void onRepeatChanged();

        void onFavoriteChanged();

        void onSleepTimerChanged();

        void onPlaybackStopped();

        void onSongChanged();

        void onSongUpdated();

        void onQueueChanged();
    }
}
