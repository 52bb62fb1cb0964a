/*
 * Callbacks for opening an artist's details or showing its menu at an anchor view.
 */
package com.obralix.music.ui.artist.list;

import android.view.View;

import com.obralix.music.data.models.Artist;

public interface ArtistClickListener {

    void openArtistDetails(Artist artist);

    void showArtistMenu(View view, Artist artist, int position);
}
