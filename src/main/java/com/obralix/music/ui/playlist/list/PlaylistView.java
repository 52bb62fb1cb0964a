/*
 * Callbacks for the playlist list: receive the filtered playlists, and handle a row tap or a tap
 * on its menu button.
 */
package com.obralix.music.ui.playlist.list;

import android.view.View;

import com.obralix.music.data.models.Playlist;

import java.util.List;

public interface PlaylistView {

    void onPlaylistsLoaded(List<Playlist> playlists);

    void onPlaylistClicked(Playlist playlist);

    void onPlaylistMenuClick(View v, Playlist playlist, int pos);
}
