/*
 * Shows a one-item popup on a song row that opens SongToPlaylistActivity with the song's id under
 * SONG_ID.
 */
package com.obralix.music.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.PopupMenu;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;

import java.util.ArrayList;

/** The menu of one song row. */
public class SongMenuHelper {
    private final Context context;

    public SongMenuHelper(Context context, FragmentManager fragmentManager) {
        this.context = context;
    }

    public void show(View anchor, Song song, int position, ArrayList<Song> songs) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(R.string.add_to_playlist);
        popup.setOnMenuItemClickListener(item -> {
            // getId returns a boxed Long, so this call picks the Serializable overload of putExtra
            // rather than the long one used for the other rows.
            context.startActivity(new Intent(context, SongToPlaylistActivity.class).putExtra("SONG_ID", song.getId()));
            return true;
        });
        popup.show();
    }
}
