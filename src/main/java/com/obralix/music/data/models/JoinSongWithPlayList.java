/*
 * Carries a playlist id and song id pair, which GreenDAOHelper.saveJoins writes to playlist_songs.
 */
package com.obralix.music.data.models;

public class JoinSongWithPlayList {
    private Long playlistId;
    private Long songId;

    public Long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }
}
