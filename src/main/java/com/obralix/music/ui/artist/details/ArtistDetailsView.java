/*
 * Receives the artist's songs, already sorted, from ArtistDetailsPresenter.
 */
package com.obralix.music.ui.artist.details;

import com.obralix.music.data.models.Song;

import java.util.List;

public interface ArtistDetailsView {

    void showSongs(List<Song> songs);
}
