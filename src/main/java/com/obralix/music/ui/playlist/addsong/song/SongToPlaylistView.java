/*
 * Callbacks a screen implements to show a title, playlist choices and successful adding.
 */
package com.obralix.music.ui.playlist.addsong.song;

import com.obralix.music.data.models.Playlist;

import java.util.List;

public interface SongToPlaylistView {

    void showTitle(String title);

    void showPlaylists(List<Playlist> playlists);

    void onAddSongsSuccess();
}
