/*
 * Builds a song-picking dialog from the library's song list and passes the chosen song's data path
 * to a listener set by the caller.
 */
package com.obralix.music.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;

import java.util.ArrayList;
import java.util.List;

/** Lists the library's songs; the picked one's file path goes to the listener. */
public class SmartShareDialog extends DialogFragment {

    public interface SmartShareListener {
        void onFileSelected(String file);
    }

    /**
     * A plain field, so a recreated fragment has no listener until setListener runs again; with
     * none, a pick does nothing.
     */
    private SmartShareListener listener;

    public static SmartShareDialog newInstance() {
        return new SmartShareDialog();
    }

    public void setListener(SmartShareListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Song> songs = DataManager.getInstance().getGreenDAOHelper().getSongList();
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.title);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.smart_share)
                .items(titles)
                .itemsCallback((dialog, view, which, text) -> {
                    // which indexes the same songs list the titles were built from, in the same
                    // order.
                    if (listener != null) listener.onFileSelected(songs.get(which).data);
                });
        // With no songs, the dialog shows the no-song text and an empty list.
        if (songs.isEmpty()) builder.content(R.string.tab_song_no_song);
        return builder.build();
    }
}
