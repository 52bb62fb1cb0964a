/*
 * Declares eight callbacks for changes in media, data, the song list, favorites, playback and the
 * library, and for media stopping or going idle.
 */
package com.obralix.music.pservices.listener;

public interface MediaListener {
    void onDataChanged();

    void onMediaChanged();

    void onSongListChanged();

    void onFavoriteChanged();

    void onPlayingChanged();

    void onLibraryChanged();

    void onMediaStopped();

    void onMediaIdle();
}
