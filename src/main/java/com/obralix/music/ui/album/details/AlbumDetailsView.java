/*
 * Receives the album's songs, already sorted, from AlbumDetailsPresenter.
 */
package com.obralix.music.ui.album.details;

import com.obralix.music.data.models.Song;

import java.util.List;

public interface AlbumDetailsView {

    void showSongs(List<Song> songs);
}
