/*
 * View side of the artist list: shows a list of artists and takes artist clicks.
 */
package com.obralix.music.ui.artist.list;

import com.obralix.music.data.models.Artist;

import java.util.List;

public interface ArtistView extends ArtistClickListener {

    void showArtists(List<Artist> artists);
}
