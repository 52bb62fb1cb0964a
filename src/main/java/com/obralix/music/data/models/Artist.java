/*
 * Holds an artist name with the songs getArtistList grouped for it; counts and art are computed
 * from that list, which must not be null.
 */
package com.obralix.music.data.models;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Artist {
    private String artistName;
    private List<Song> songList;

    public Artist(String artistName, List<Song> songList) {
        this.artistName = artistName;
        this.songList = songList;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getNoOfAlbums() {
        Set<String> albums = new HashSet<>();
        // Counts distinct album names; songs without one count as a single album.
        for (Song song : songList) {
            albums.add(song.albumName);
        }
        return albums.size();
    }

    public int getNoOfTracks() {
        return songList.size();
    }

    public String getAlbumArtUri() {
        return songList.isEmpty() ? null : songList.get(0).data;
    }

    public List<Song> getSongList() {
        return songList;
    }
}
