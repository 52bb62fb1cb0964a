/*
 * Holds the last loaded playlist list and the current search term, and pushes the filtered result
 * to the attached view. loadPlaylists reads the sort field, direction and smart-playlist flag from
 * AppPreferences on every call and then reruns search, so a reload keeps the filter. EventBus
 * messages about playlists, sort or songs trigger that reload; createPlaylist posts one such
 * message, which this instance receives as well.
 */
package com.obralix.music.ui.playlist.list;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the playlists (smart ones first while they are shown) in the saved playlist sort, keeps
 * the loaded list and filters it by the search term.
 */
public class PlaylistPresenter extends BasePresenter<PlaylistView> {

    private Context context;
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Stored normalized; an empty term matches every name, because contains("") is true.
     */
    private String searchTerm = "";

    public PlaylistPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylists() {
        playlists = DataManager.getInstance().getGreenDAOHelper().getPlaylistList(AppPreferences.getPlaylistSort(context),
                AppPreferences.isPlaylistSortDescending(context), AppPreferences.isSmartPlaylistShown(context));
        search(searchTerm);
    }

    public void search(String term) {
        // The term is saved before the view check, so a term set while detached still filters the
        // next load; e.g. "  Rock " becomes "rock" and matches "Classic Rock".
        searchTerm = term == null ? "" : term.trim().toLowerCase(Locale.getDefault());
        if (getMvpView() == null) return;
        List<Playlist> result = new ArrayList<>();
        for (Playlist playlist : playlists) {
            // Called on every playlist, matched or not, before the name test.
            playlist.resetSongList();
            if (playlist.getShowedPlaylistName().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                result.add(playlist);
            }
        }
        getMvpView().onPlaylistsLoaded(result);
    }

    public boolean isPlaylistNameTaken(String playlistName) {
        return DataManager.getInstance().getGreenDAOHelper().getPlaylistByName(playlistName) != null;
    }

    public void createPlaylist(String playlistName) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(playlistName);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        // The name is not checked here; isPlaylistNameTaken is the separate test for that.
        DataManager.getInstance().getGreenDAOHelper().savePlayList(playlist);
        EventBus.getDefault().post(new MessageEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        EventType type = event.getType();
        if (type == EventType.PLAYLIST_LIST_CHANGED || type == EventType.PLAYLIST_CHANGED
                || type == EventType.SORT_CHANGED || type == EventType.SONG_LIST_CHANGED) {
            loadPlaylists();
        }
    }
}
