/*
 * Plain record of one audio track: its stored id, file path in data, tags, times and folder link.
 * Equality and hashing go by id alone, so two Song objects with the same id count as one in lists
 * and sets.
 */
package com.obralix.music.data.models;

public class Song {
    public Long id;
    /**
     * -1 marks a song with no stored cursor; MusicService.onCreate restores the saved current song
     * only when this differs from -1.
     */
    public long cursorId = -1;
    public String title;
    public String data;
    public String albumName;
    public String artistName;
    public long albumId;
    public long duration;
    public long dateAdded;
    public long dateModified;
    public Long folderId;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Song && id != null && id.equals(((Song) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
