/*
 * Builds the list of songs to add and shows the playlists they can go into. loadSongsFromBundle
 * collects songs from one source named by the bundle into the songs list, and addSongsToPlaylists
 * later links that same list to every chosen playlist. The view must be attached before loading,
 * since both load methods do nothing without it. The presenter registers with the default EventBus
 * when constructed and unregisters in onDestroy, so each instance needs onDestroy called once.
 * Playlist-change events re-query the playlist list while the presenter lives.
 */
package com.obralix.music.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;

import com.musicplayer.technostore.R;
import com.obralix.music.BaseApplication;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.pservices.loader.CmrLastAdded;
import com.obralix.music.pservices.loader.CmrMostPlayed;
import com.obralix.music.ui.base.BasePresenter;
import com.obralix.music.ui.settings.LanguagePrefs;
import com.obralix.music.utils.GradientUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongToPlaylistPresenter extends BasePresenter<SongToPlaylistView> {

    private GreenDAOHelper daoHelper;
    /**
     * Songs gathered by loadSongsFromBundle and read by addSongsToPlaylists; nothing in this class
     * clears it.
     */
    private List<Song> songs;
    private Context context;

    public SongToPlaylistPresenter(Context context) {
        songs = new ArrayList<>();
        this.context = context;
        daoHelper = DataManager.getInstance().getGreenDAOHelper();
        // Registering here pairs with the unregister in onDestroy; without that call the bus keeps
        // this presenter and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the first key found is used, checked in this order: SONG_ID, ALBUM_NAME, ARTIST_NAME,
     * PLAYLIST_ID, FOLDER_ID. If none is present no songs are added and the quotes in the title
     * stay empty. For an album named Blue the title reads msg_add, then "Blue", then
     * lbl_to_playlist, trimmed at both ends.
     */
    public void loadSongsFromBundle(Bundle bundle) {
        if (getMvpView() != null) {
            loadPlaylists();
            StringBuilder songsName = new StringBuilder();
            songsName.append(context.getString(R.string.msg_add)).append(" \"");
            List<Song> tmp = null;
            if (bundle.containsKey("SONG_ID")) {
                long songId = bundle.getLong("SONG_ID");
                Song song = daoHelper.getSong(songId);
                songsName.append(song.getTitle());
                songs.add(song);
            } else if (bundle.containsKey("ALBUM_NAME")) {
                String albumName = bundle.getString("ALBUM_NAME");
                songsName.append(albumName);
                tmp = daoHelper.getSongListInAlbum(albumName, SongSort.NAME, true);
                // A null song list from the DAO becomes an empty list, so addAll never receives
                // null; the same guard is used for every source below.
                songs.addAll(tmp == null ? new ArrayList<>() : tmp);
            } else if (bundle.containsKey("ARTIST_NAME")) {
                String artistName = bundle.getString("ARTIST_NAME");
                songsName.append(artistName);
                tmp = daoHelper.getSongListOfArtist(artistName, SongSort.NAME, true);
                songs.addAll(tmp == null ? new ArrayList<>() : tmp);
            } else if (bundle.containsKey("PLAYLIST_ID")) {
                long playlistId = bundle.getLong("PLAYLIST_ID");
                // The three built-in playlist ids are not read through playlist joins; each has
                // its own source and title string.
                if (playlistId == Playlist.LAST_ADDED) {
                    // recently added
                    tmp = CmrLastAdded.getSongs(context);
                    songsName.append(LanguagePrefs.localize(BaseApplication.instance).getString(R.string.s_recently_added));
                } else if (playlistId == Playlist.MOST_PLAYED) {
                    // most played
                    tmp = CmrMostPlayed.getSongs(context);
                    songsName.append(LanguagePrefs.localize(BaseApplication.instance).getString(R.string.s_most_played));
                } else if (playlistId == Playlist.HISTORY) {
                    // history
                    tmp = DataManager.getInstance().getGreenDAOHelper().getSongListInHistory(
                            AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context));
                    songsName.append(LanguagePrefs.localize(BaseApplication.instance).getString(R.string.s_recently_played));
                } else {
                    Playlist playlist = daoHelper.getPlaylist(playlistId);
                    songsName.append(playlist.getShowedPlaylistName());
                    tmp = playlist.getSongList();
                }
                songs.addAll(tmp == null ? new ArrayList<>() : tmp);
            } else if (bundle.containsKey("FOLDER_ID")) {
                long folderId = bundle.getLong("FOLDER_ID");
                Folder folder = daoHelper.getFolder(folderId);
                songsName.append(folder.getName());
                tmp = folder.getSongList();
                songs.addAll(tmp == null ? new ArrayList<>() : tmp);
            }
            songsName.append("\" ").append(context.getString(R.string.lbl_to_playlist));
            getMvpView().showTitle(songsName.toString().trim());
        }
    }

    /**
     * A null or empty result skips the loop and is still passed to showPlaylists.
     */
    public void loadPlaylists() {
        if (getMvpView() != null) {
            List<Playlist> playListList = daoHelper.getPlaylistList(AppPreferences.getPlaylistSort(context),
                    AppPreferences.isPlaylistSortDescending(context), false);

            if (playListList != null && !playListList.isEmpty()) {
                for (Playlist list : playListList) {
                    list.resetSongList();
                }
            }
            getMvpView().showPlaylists(playListList);
        }
    }

    /**
     * An empty selection only shows a toast. Otherwise each pair of playlist and song is checked
     * against the database, and only pairs not already linked are saved, in one saveJoins call.
     * For example, two playlists and three songs with one song already in the first playlist give
     * five joins.
     */
    public void addSongsToPlaylists(List<Long> playlistIdList) {
        if (playlistIdList.isEmpty()) {
            GradientUtils.showToast(context, R.string.msg_add_at_least_one_playlist);
            return;
        }
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Long pId : playlistIdList) {
            for (Song s : songs) {
                if (!DataManager.getInstance().getGreenDAOHelper().isExistSongInPlayList(s.getId(), pId)) {
                    JoinSongWithPlayList j = new JoinSongWithPlayList();
                    j.setPlaylistId(pId);
                    j.setSongId(s.getId());
                    joins.add(j);
                }
            }
        }
        DataManager.getInstance().getGreenDAOHelper().saveJoins(joins);
        if (getMvpView() != null) getMvpView().onAddSongsSuccess();
    }

    /**
     * The name is not checked for uniqueness here; isPlaylistNameTaken is the separate query for
     * that.
     */
    public void createPlaylist(String pName) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(pName);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        daoHelper.savePlayList(playlist);
    }

    public boolean isPlaylistNameTaken(String playlistName) {
        Playlist playlist = daoHelper.getPlaylistByName(playlistName);
        return playlist != null;
    }

    /**
     * Runs on the main thread, so loadPlaylists can update the view directly. Both playlist event
     * types trigger the same reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            loadPlaylists();
        } else if (event.getType() == EventType.PLAYLIST_CHANGED) {
            loadPlaylists();
        }
    }
}
