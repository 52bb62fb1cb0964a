/*
 * Fills a list screen with songs from the GreenDAO helper, in the sort field and direction stored
 * in AppPreferences, and shows an empty label when none come back. The fragment is its own
 * adapter's listener: a row tap plays the whole shown list from that row, and the menu button
 * opens a song menu over the same list. It reloads whenever a MessageEvent reports a song-list or
 * sort change, which relies on the EventBus registration made in onCreateView and dropped in
 * onDestroyView.
 */
package com.obralix.music.ui.songs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.helper.SongMenuHelper;
import com.obralix.music.helper.SortDialogHelper;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseMusicFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/** The Songs tab: every song not hidden, in the saved song sort. */
public class SongsFragment extends BaseMusicFragment {
    @BindView(R.id.rv_songs)
    RecyclerView rvSongs;
    @BindView(R.id.tv_songs_empty)
    TextView tvSongsEmpty;

    /**
     * One list instance for the fragment's life; the adapter keeps a reference to it, so loadSongs
     * refills it in place instead of replacing it.
     */
    private final ArrayList<Song> songs = new ArrayList<>();
    private Unbinder unbinder;

    public static SongsFragment newInstance() {
        return new SongsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        unbinder = ButterKnife.bind(this, view);
        songAdapter = new SongAdapter(getContext(), songs, this);
        rvSongs.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSongs.setAdapter(songAdapter);
        // Runs before the EventBus registration, so the first fill comes from here and later ones
        // come from events.
        loadSongs();
        EventBus.getDefault().register(this);
        return view;
    }

    private void loadSongs() {
        // Clearing and re-adding keeps the adapter's reference valid; the adapter is then told the
        // whole set changed.
        songs.clear();
        songs.addAll(DataManager.getInstance().getGreenDAOHelper()
                .getSongList(AppPreferences.getSongSort(getContext()), AppPreferences.isSongSortDescending(getContext())));
        songAdapter.notifyDataSetChanged();
        tvSongsEmpty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SORT_CHANGED) {
            loadSongs();
        }
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View anchor) {
        // The SORT_CHANGED branch above is what reloads this list after a sort change.
        new SortDialogHelper(getContext()).show(anchor, "SONG");
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Queues the full shown list, starting at the tapped row, and starts playback.
        PlaybackManager.playQueue(songs, position, true);
    }

    @Override
    public void onSongMenuClick(View view, Song song, int position) {
        new SongMenuHelper(getContext(), getFragmentManager()).show(view, song, position, songs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the registration in onCreateView; without it, later events would
        // reach loadSongs after the bound views are cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
