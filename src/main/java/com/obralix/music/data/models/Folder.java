/*
 * Mirrors one folders row: id, name, path, created time and the exclude flag. Its songs are loaded
 * on the first getSongList call through GreenDAOHelper.getSongListInFolder, in ascending title
 * order, which keeps songs even while the folder is excluded, and are then cached. The song list
 * is not parceled, so a folder rebuilt from a Parcel loads it again.
 */
package com.obralix.music.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.List;

public class Folder implements Parcelable {
    private Long id;
    private String name;
    private String path;
    private long created;
    private boolean exclude;
    private List<Song> songList;

    public Folder(Long id, String name, String path, long created, boolean exclude) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.created = created;
        this.exclude = exclude;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getCreated() {
        return created;
    }

    public boolean isExclude() {
        return exclude;
    }

    public List<Song> getSongList() {
        if (songList == null) {
            songList = DataManager.getInstance().getGreenDAOHelper().getSongListInFolder(id, SongSort.NAME, false);
        }
        return songList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order createFromParcel reads them; exclude goes as 1 or 0.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(created);
        dest.writeInt(exclude ? 1 : 0);
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            // The constructor's argument order matches the write order, since Java evaluates
            // arguments left to right.
            return new Folder(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readInt() == 1);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
