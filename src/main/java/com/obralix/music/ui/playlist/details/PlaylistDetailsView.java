/*
 * Callbacks the details presenter uses after a load and after a copy.
 */
package com.obralix.music.ui.playlist.details;

import com.obralix.music.data.models.Playlist;

public interface PlaylistDetailsView {

    void onPlaylistLoaded(Playlist playlist);

    void onPlaylistCopied();
}
