/*
 * Each public show puts the row's key into an Intent for SongToPlaylistActivity, and the private
 * show shows a one-item popup that starts that Intent when tapped.
 */
package com.obralix.music.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;

/** The menu of an album, artist or playlist row: "add to playlist" adds all of its songs. */
public class PlaylistMenuHelper {
    private final Context context;

    public PlaylistMenuHelper(Context context) {
        this.context = context;
    }

    public void show(View anchor, Album album) {
        // Albums and artists are passed by name, not by id, under ALBUM_NAME and ARTIST_NAME.
        show(anchor, new Intent(context, SongToPlaylistActivity.class).putExtra("ALBUM_NAME", album.getAlbumName()));
    }

    public void show(View anchor, Artist artist) {
        show(anchor, new Intent(context, SongToPlaylistActivity.class).putExtra("ARTIST_NAME", artist.getArtistName()));
    }

    public void show(View anchor, Playlist playlist) {
        // The cast makes the extra a primitive long.
        show(anchor, new Intent(context, SongToPlaylistActivity.class).putExtra("PLAYLIST_ID", (long) playlist.getId()));
    }

    /**
     * The Intent is built before the menu shows, so the row's value is fixed at that moment;
     * returning true marks the click as handled.
     */
    private void show(View anchor, Intent addToPlaylist) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(R.string.add_to_playlist);
        popup.setOnMenuItemClickListener(item -> {
            context.startActivity(addToPlaylist);
            return true;
        });
        popup.show();
    }
}
