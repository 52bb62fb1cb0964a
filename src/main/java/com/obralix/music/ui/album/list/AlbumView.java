/*
 * The album screen that AlbumPresenter drives, showing filtered albums and switching grid mode.
 */
package com.obralix.music.ui.album.list;

import com.obralix.music.data.models.Album;

import java.util.List;

public interface AlbumView extends AlbumActionListener {

    /**
     * Receives only the albums whose name contains the search text, in the saved sort.
     */
    void showAlbums(List<Album> albums);

    void setGridMode(boolean gridMode);
}
