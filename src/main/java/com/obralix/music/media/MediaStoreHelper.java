/*
 * isAudioFile filters files by extension, and readSong builds a Song from a file's path, times and
 * embedded metadata; ScanSongsTask calls both for each file it walks.
 */
package com.obralix.music.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.obralix.music.data.models.Song;
import com.utility.DebugLog;

import java.io.File;

/** Reads an audio file's tags into a Song; a missing tag falls back to the file name, "unknown" or 0. */
public class MediaStoreHelper {
    private static final String UNKNOWN = "unknown";

    public MediaStoreHelper(Context context) {
    }

    public static boolean isAudioFile(File file) {
        // Case-insensitive match on the whole name, so song.MP3 passes and song.mp3.bak does not.
        return file.isFile() && file.getName().toLowerCase().matches(".*\\.(mp3|m4a|ogg|wav|flac)");
    }

    public Song readSong(File file) {
        Song song = new Song();
        song.data = file.getAbsolutePath();
        // dateAdded is the time of reading, not a value stored in the file, so each read gives a
        // new one.
        song.dateAdded = System.currentTimeMillis();
        song.dateModified = file.lastModified();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(song.data);
            song.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            song.artistName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            song.albumName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration tag is a string of milliseconds; a missing tag gives 0.
            song.duration = duration == null ? 0 : Long.parseLong(duration);
            retriever.release();
        } catch (Exception e) {
            // On any exception the tags read before it are kept and the rest fall back below.
            DebugLog.loge(e);
        }
        if (song.title == null) {
            String name = file.getName();
            // Strips only the last extension: track.01.mp3 becomes track.01. Files that pass
            // isAudioFile always contain a dot.
            song.title = name.substring(0, name.lastIndexOf('.'));
        }
        if (song.artistName == null) song.artistName = UNKNOWN;
        if (song.albumName == null) song.albumName = UNKNOWN;
        // albumId is derived from the album name's hash, so songs with equal album names share an
        // id, and every song without an album tag lands in one "unknown" album.
        song.albumId = song.albumName.hashCode();
        return song;
    }
}
