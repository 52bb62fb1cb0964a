/*
 * Represents a playlist: stored ones carry their database id, name and times, while the negative
 * ids HISTORY, MOST_PLAYED and LAST_ADDED mark smart playlists that have no row.
 * getShowedPlaylistName and getSongList switch on the id: smart ids get a localized name and songs
 * from the history table or the Cmr loaders, while others use the stored name and their
 * playlist_songs rows. The song list is cached on first use until resetSongList clears it.
 */
package com.obralix.music.data.models;

import com.musicplayer.technostore.R;
import com.obralix.music.BaseApplication;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.pservices.loader.CmrLastAdded;
import com.obralix.music.pservices.loader.CmrMostPlayed;
import com.obralix.music.ui.settings.LanguagePrefs;

import java.util.List;

public class Playlist {
    public static final long HISTORY = -1, MOST_PLAYED = -2, LAST_ADDED = -3;

    private Long id;
    private String playlistName;
    private long created;
    private long modified;
    private List<Song> songList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getShowedPlaylistName() {
        // res stays 0 for a null id or any id other than the three smart ones, and 0 then selects
        // the stored name.
        int res = id == null ? 0 : id == HISTORY ? R.string.s_recently_played
                : id == MOST_PLAYED ? R.string.s_most_played : id == LAST_ADDED ? R.string.s_recently_added : 0;
        return res == 0 ? playlistName : LanguagePrefs.localize(BaseApplication.instance).getString(res);
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public List<Song> getSongList() {
        // Loaded once, in ascending title order for the database-backed cases; later changes are
        // seen only after resetSongList.
        if (songList == null) {
            if (id == HISTORY) {
                songList = DataManager.getInstance().getGreenDAOHelper().getSongListInHistory(SongSort.NAME, false);
            } else if (id == MOST_PLAYED) {
                songList = CmrMostPlayed.getSongs(BaseApplication.instance);
            } else if (id == LAST_ADDED) {
                songList = CmrLastAdded.getSongs(BaseApplication.instance);
            } else {
                songList = DataManager.getInstance().getGreenDAOHelper().getSongListOfPlaylist(id, SongSort.NAME, false);
            }
        }
        return songList;
    }

    public void resetSongList() {
        songList = null;
    }
}
