/*
 * Represents an album as a name, an info string and its songs; getAlbumList fills it with the
 * first song's artist and a ready song list. Only the two strings travel in a Parcel, so an
 * unparceled album starts with no list, and getSongList loads it by name from GreenDAOHelper on
 * first use, in ascending title order, then keeps it.
 */
package com.obralix.music.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.List;

public class Album implements Parcelable {
    private String albumName;
    private String albumInfo;
    private List<Song> songList;

    public Album(String albumName, String albumInfo, List<Song> songList) {
        this.albumName = albumName;
        this.albumInfo = albumInfo;
        this.songList = songList;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumInfo() {
        return albumInfo;
    }

    public int getNoOfTracks() {
        return getSongList().size();
    }

    public String getAlbumArtUri() {
        // The first song's file path, or null when there are no songs.
        return getSongList().isEmpty() ? null : getSongList().get(0).data;
    }

    public List<Song> getSongList() {
        if (songList == null) {
            songList = DataManager.getInstance().getGreenDAOHelper().getSongListInAlbum(albumName, SongSort.NAME, false);
        }
        return songList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in createFromParcel.
        dest.writeString(albumName);
        dest.writeString(albumInfo);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in.readString(), in.readString(), null);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
