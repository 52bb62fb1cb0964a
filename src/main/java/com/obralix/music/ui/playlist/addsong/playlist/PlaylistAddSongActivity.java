/*
 * Loads all stored songs in the saved sort field and direction and shows each as a check box.
 * Check state is kept in checkedSongs, outside the row views. The save button turns each checked
 * song into a JoinSongWithPlayList row, stores the rows in one saveJoins call, posts
 * PLAYLIST_CHANGED and finishes.
 */
package com.obralix.music.ui.playlist.addsong.playlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the library's songs with check boxes and saves the checked ones into the playlist of the
 * extra PLAYLIST_ID.
 */
public class PlaylistAddSongActivity extends BaseActivity {

    /**
     * Songs in the order they were checked. The listener removes a song when it is unchecked, so
     * checking it again adds it only once.
     */
    private final List<Song> checkedSongs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_add_song);
        List<Song> songs = DataManager.getInstance().getGreenDAOHelper().getSongList(
                AppPreferences.getSongSort(this), AppPreferences.isSongSortDescending(this));
        RecyclerView rvSongs = findViewById(R.id.rv_songs);
        rvSongs.setLayoutManager(new LinearLayoutManager(this));
        rvSongs.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_check, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Song song = songs.get(position);
                CheckBox checkBox = (CheckBox) holder.itemView;
                // The old listener is cleared before setChecked. Otherwise restoring a recycled
                // box's state would fire the previous song's listener and add or remove the wrong
                // song.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setText(song.getTitle());
                // contains depends on Song's equals to match a bound song against one checked
                // earlier.
                checkBox.setChecked(checkedSongs.contains(song));
                checkBox.setOnCheckedChangeListener((v, checked) -> {
                    if (checked) checkedSongs.add(song);
                    else checkedSongs.remove(song);
                });
            }

            @Override
            public int getItemCount() {
                return songs.size();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(v -> saveSongs());
    }

    private void saveSongs() {
        // A missing extra gives playlist id 0.
        long playlistId = getIntent().getLongExtra("PLAYLIST_ID", 0);
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Song song : checkedSongs) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(playlistId);
            join.setSongId(song.getId());
            joins.add(join);
        }
        // With nothing checked, an empty list is saved and the event is still posted.
        DataManager.getInstance().getGreenDAOHelper().saveJoins(joins);
        // Posted after saving, so subscribers that reload the playlist see the new rows.
        EventBus.getDefault().post(new MessageEvent(EventType.PLAYLIST_CHANGED));
        finish();
    }
}
