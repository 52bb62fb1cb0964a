/*
 * Callbacks for opening an album's details or showing its menu at an anchor view.
 */
package com.obralix.music.ui.album.list;

import android.view.View;

import com.obralix.music.data.models.Album;

public interface AlbumActionListener {

    void openAlbumDetails(Album album);

    void showAlbumMenu(View view, Album album, int position);
}
