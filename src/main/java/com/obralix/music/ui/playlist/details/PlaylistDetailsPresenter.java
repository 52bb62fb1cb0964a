/*
 * Keeps the playlist last loaded by id, hands it to the attached view and reloads that same id
 * when an EventBus message says the playlist, sort or song list changed. Copying reads the loaded
 * playlist's songs, saves a new playlist and one join row per song, then posts
 * PLAYLIST_LIST_CHANGED for other listeners. loadPlaylist must run before copyPlaylist, and the
 * constructor's EventBus registration lasts until onDestroy.
 */
package com.obralix.music.ui.playlist.details;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one playlist (stored or smart) for the details screen, reloads it when songs, sort or the
 * playlist change, and copies it under a new name.
 */
public class PlaylistDetailsPresenter extends BasePresenter<PlaylistDetailsView> {

    private GreenDAOHelper daoHelper;
    /**
     * Last result of loadPlaylist; null until then, and onMessageEvent ignores events while it is
     * null.
     */
    private Playlist playlist;

    public PlaylistDetailsPresenter(Context context) {
        daoHelper = DataManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylist(long playlistId) {
        playlist = daoHelper.getPlaylist(playlistId);
        if (getMvpView() != null) getMvpView().onPlaylistLoaded(playlist);
    }

    public boolean isPlaylistNameTaken(String playlistName) {
        return daoHelper.getPlaylistByName(playlistName) != null;
    }

    public void copyPlaylist(String playlistName) {
        Playlist copy = new Playlist();
        copy.setPlaylistName(playlistName);
        copy.setCreated(System.currentTimeMillis());
        copy.setModified(System.currentTimeMillis());
        // Saved before the joins are built, since each join takes copy.getId().
        daoHelper.savePlayList(copy);
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        // Needs a loaded playlist; the song list read next gives the joins their order, and an
        // empty list gives an empty joins list.
        playlist.resetSongList();
        for (Song song : playlist.getSongList()) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(copy.getId());
            join.setSongId(song.getId());
            joins.add(join);
        }
        daoHelper.saveJoins(joins);
        EventBus.getDefault().post(new MessageEvent(EventType.PLAYLIST_LIST_CHANGED));
        if (getMvpView() != null) getMvpView().onPlaylistCopied();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        EventType type = event.getType();
        if (playlist != null && (type == EventType.PLAYLIST_CHANGED || type == EventType.SORT_CHANGED
                || type == EventType.SONG_LIST_CHANGED)) {
            // Reloads the same id, so the view is handed a fresh playlist.
            loadPlaylist(playlist.getId());
        }
    }
}
