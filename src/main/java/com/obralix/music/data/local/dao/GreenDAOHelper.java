/*
 * Keeps the music library in one SQLite database and builds the app's song, album, artist, folder
 * and playlist lists from it. Song lists go through songs(), which binds a minimum duration first,
 * can drop songs of excluded folders, then appends the caller's join, filter and the ORDER BY from
 * order(). Albums and artists have no tables: they are groups built in memory from a sorted song
 * list. The three smart playlists have negative ids and no rows. One play_counts row per song
 * holds both its play count and its saved position, and updateCount creates that row on demand.
 */
package com.obralix.music.data.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The music library in SQLite: songs, folders, playlists with their songs, play history and play
 * counts with played positions. Song lists skip excluded folders and, while hiding is on, songs
 * shorter than the hide time.
 */
public class GreenDAOHelper extends SQLiteOpenHelper {
    /**
     * LEFT JOIN keeps songs whose folder_id is null or has no folder row; their f columns are then
     * null, which the exclusion test in songs() treats as not excluded. Selecting only s.* keeps
     * the folders' _id and other columns out of the row, so readSong's lookups by name find the
     * song's own columns.
     */
    private static final String SONGS_FROM = "SELECT s.* FROM songs s LEFT JOIN folders f ON s.folder_id = f._id ";
    /**
     * Kept to read the hide and smart playlist settings from AppPreferences on each query.
     */
    private final Context context;

    public GreenDAOHelper(Context context) {
        // Opens music.db at schema version 1 with the default cursor factory; onCreate runs only
        // when the database is first created.
        super(context, "music.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // data holds the file path and is UNIQUE; it is the key saveSongs updates by and the value
        // saveScannedSongs compares against a scan.
        db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, data TEXT UNIQUE, album TEXT,"
                + " artist TEXT, album_id INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER, folder_id INTEGER)");
        // path is UNIQUE so saveFolder can insert with CONFLICT_IGNORE and then look the id up by
        // path; exclude holds 0 or 1.
        db.execSQL("CREATE TABLE folders (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT UNIQUE,"
                + " created INTEGER, exclude INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, created INTEGER, modified INTEGER)");
        // The UNIQUE pair lets saveJoins skip a song already in a playlist instead of storing it
        // twice.
        db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER, song_id INTEGER, UNIQUE (playlist_id, song_id))");
        // One row per song; addHistory replaces it, so played_at is the latest play.
        db.execSQL("CREATE TABLE history (song_id INTEGER PRIMARY KEY, played_at INTEGER)");
        // One row per song shared by play count and saved position, so both live in the same row.
        db.execSQL("CREATE TABLE play_counts (song_id INTEGER PRIMARY KEY, count INTEGER DEFAULT 0, position INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- songs

    private static String order(SongSort sort, boolean desc) {
        // Builds the ORDER BY clause for song queries; the trailing s._id, always ascending,
        // breaks ties so songs with equal keys keep a fixed order. Example: DURATION with desc
        // gives " ORDER BY s.duration DESC, s._id".
        String column;
        // A null sort is treated as NAME.
        switch (sort == null ? SongSort.NAME : sort) {
            // NOCASE makes text sorts ignore ASCII letter case.
            case ALBUM: column = "s.album COLLATE NOCASE"; break;
            case ARTIST: column = "s.artist COLLATE NOCASE"; break;
            case DURATION: column = "s.duration"; break;
            case DATE_MODIFIED: column = "s.date_modified"; break;
            case DATE_ADDED: column = "s.date_added"; break;
            // Covers NAME and any constant not listed above, giving title order.
            default: column = "s.title COLLATE NOCASE";
        }
        return " ORDER BY " + column + (desc ? " DESC" : " ASC") + ", s._id";
    }

    /** Songs not hidden: joined by {@code join}, filtered by {@code where} (with its args), in {@code order}. */
    private List<Song> songs(boolean skipExcluded, String join, String where, String order, String... args) {
        // With hiding off the minimum is 0, so only rows with a negative or NULL duration fail the
        // test; with hiding on, the stored hide time must use the same unit as the duration
        // column.
        long minDuration = AppPreferences.isHideSongEnabled(context) ? AppPreferences.getTimeToHideSong(context) : 0;
        // The minimum goes first in the bound arguments because its placeholder precedes any in
        // where. Example: minimum 0 and args ["Blue"] give ["0", "Blue"].
        String[] all = new String[args.length + 1];
        all[0] = String.valueOf(minDuration);
        System.arraycopy(args, 0, all, 1, args.length);
        // join sits between FROM and WHERE, and where must start with " AND" since it follows the
        // duration test; IFNULL counts a song without a folder row as not excluded.
        String sql = SONGS_FROM + join + " WHERE s.duration >= ?" + (skipExcluded ? " AND IFNULL(f.exclude, 0) = 0" : "")
                + where + order;
        List<Song> list = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor c = getReadableDatabase().rawQuery(sql, all)) {
            while (c.moveToNext()) {
                list.add(readSong(c));
            }
        }
        return list;
    }

    /**
     * Reads columns by name, so it works on both SELECT * and SELECT s.* rows;
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing.
     */
    private static Song readSong(Cursor c) {
        Song song = new Song();
        song.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        // cursorId mirrors the database id for each song read here.
        song.cursorId = song.id;
        song.title = c.getString(c.getColumnIndexOrThrow("title"));
        song.data = c.getString(c.getColumnIndexOrThrow("data"));
        song.albumName = c.getString(c.getColumnIndexOrThrow("album"));
        song.artistName = c.getString(c.getColumnIndexOrThrow("artist"));
        song.albumId = c.getLong(c.getColumnIndexOrThrow("album_id"));
        song.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
        song.dateAdded = c.getLong(c.getColumnIndexOrThrow("date_added"));
        song.dateModified = c.getLong(c.getColumnIndexOrThrow("date_modified"));
        int folder = c.getColumnIndexOrThrow("folder_id");
        // isNull keeps a song with no folder as null instead of a number.
        song.folderId = c.isNull(folder) ? null : c.getLong(folder);
        return song;
    }

    /**
     * Title order, ascending, with the hide and exclusion filters of songs().
     */
    public List<Song> getSongList() {
        return getSongList(SongSort.NAME, false);
    }

    public List<Song> getSongList(SongSort sort, boolean desc) {
        return songs(true, "", "", order(sort, desc));
    }

    public Song getSong(long id) {
        // Reads the table directly, so a hidden or excluded song is still found; returns null when
        // no row has the id.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM songs WHERE _id = ?", new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? readSong(c) : null;
        }
    }

    /** Inserts new songs and updates the tags of songs already stored under the same file path. */
    public void saveSongs(List<Song> songs) {
        // All songs are written in one transaction: if any step throws, endTransaction without
        // setTransactionSuccessful rolls every one of them back.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Song song : songs) {
                ContentValues values = new ContentValues();
                values.put("title", song.title);
                values.put("album", song.albumName);
                values.put("artist", song.artistName);
                values.put("album_id", song.albumId);
                values.put("duration", song.duration);
                values.put("date_modified", song.dateModified);
                values.put("folder_id", song.folderId);
                // Updates by file path first; date_added is not in values yet, so an existing song
                // keeps its first add date while its tags and folder are overwritten.
                if (db.update("songs", values, "data = ?", new String[]{song.data}) == 0) {
                    // Only a path with no row yet is inserted, together with its path and add
                    // date.
                    values.put("data", song.data);
                    values.put("date_added", song.dateAdded);
                    db.insert("songs", null, values);
                }
                // Reads the stored id and add date back into the Song, so callers hold database
                // ids; for an updated song, dateAdded becomes the stored one.
                try (Cursor c = db.rawQuery("SELECT _id, date_added FROM songs WHERE data = ?", new String[]{song.data})) {
                    if (c.moveToFirst()) {
                        song.id = c.getLong(0);
                        song.cursorId = song.id;
                        song.dateAdded = c.getLong(1);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores a whole scan as saveSongs does, and drops the songs whose files it didn't find, their playlist entries and the folders left empty. */
    public void saveScannedSongs(List<Song> songs) {
        // The outer transaction makes the one inside saveSongs nested, so its writes commit only
        // together with the deletions below and roll back with them.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            saveSongs(songs);
            // Paths found by the scan; any stored song whose path is absent is removed. An empty
            // list therefore removes every song and, below, every folder.
            Set<String> found = new HashSet<>();
            for (Song song : songs) found.add(song.data);
            List<String> gone = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT _id, data FROM songs", null)) {
                while (c.moveToNext()) if (!found.contains(c.getString(1))) gone.add(c.getString(0));
            }
            // Removes each missing song together with its playlist entries.
            for (String id : gone) {
                db.delete("songs", "_id = ?", new String[]{id});
                db.delete("playlist_songs", "song_id = ?", new String[]{id});
            }
            // The IS NOT NULL filter is needed: NOT IN against a list holding a NULL matches no
            // row, so a single song without a folder would keep every folder. Folders left without
            // songs are deleted, excluded or not.
            db.delete("folders", "_id NOT IN (SELECT folder_id FROM songs WHERE folder_id IS NOT NULL)", null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Exact album name match, case-sensitive under SQLite's default BINARY collation.
     */
    public List<Song> getSongListInAlbum(String albumName, SongSort sort, boolean desc) {
        return songs(true, "", " AND s.album = ?", order(sort, desc), albumName);
    }

    /**
     * Exact artist name match, with the same hide and exclusion filters as the full list.
     */
    public List<Song> getSongListOfArtist(String artistName, SongSort sort, boolean desc) {
        return songs(true, "", " AND s.artist = ?", order(sort, desc), artistName);
    }

    /** The songs of one folder, also while that folder is excluded (the exclusion screens list them). */
    public List<Song> getSongListInFolder(Long folderId, SongSort sort, boolean desc) {
        // skipExcluded is false here, so only the hide time filters these songs.
        return songs(false, "", " AND s.folder_id = ?", order(sort, desc), String.valueOf(folderId));
    }

    // ---- albums and artists, grouped from the songs in the order of the sort (NAME = album / artist name)

    public List<Album> getAlbumList(SongSort sort, boolean desc) {
        // NAME is mapped to ALBUM so the default sort lists albums by name; other sorts order
        // albums by where their first song appears. Example: DATE_ADDED descending puts the album
        // holding the newest song first. Albums are keyed by name alone, so two albums sharing a
        // name become one entry whose info is its first song's artist.
        List<Album> albums = new ArrayList<>();
        for (List<Song> songs : group(getSongList(sort == SongSort.NAME ? SongSort.ALBUM : sort, desc), true).values()) {
            // Each group is created together with its first song, so get(0) always exists.
            albums.add(new Album(songs.get(0).albumName, songs.get(0).artistName, songs));
        }
        return albums;
    }

    public List<Artist> getArtistList(SongSort sort, boolean desc) {
        List<Artist> artists = new ArrayList<>();
        // NAME maps to ARTIST; other sorts order artists by where their first song appears in that
        // sort.
        for (List<Song> songs : group(getSongList(sort == SongSort.NAME ? SongSort.ARTIST : sort, desc), false).values()) {
            artists.add(new Artist(songs.get(0).artistName, songs));
        }
        return artists;
    }

    /**
     * LinkedHashMap keeps groups in the order their first song arrives, which carries the song
     * sort into albums and artists; a null name is a key like any other, so songs without one form
     * one group.
     */
    private static Map<String, List<Song>> group(List<Song> songs, boolean byAlbum) {
        Map<String, List<Song>> groups = new LinkedHashMap<>();
        for (Song song : songs) {
            String key = byAlbum ? song.albumName : song.artistName;
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add(song);
        }
        return groups;
    }

    // ---- folders

    private List<Folder> folders(String where, String... args) {
        List<Folder> list = new ArrayList<>();
        // where is inserted before ORDER BY and must start with a space; results are always by
        // name, ignoring ASCII case.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, path, created, exclude FROM folders"
                + where + " ORDER BY name COLLATE NOCASE", args)) {
            while (c.moveToNext()) {
                // exclude reads true only for the value 1.
                list.add(new Folder(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3), c.getInt(4) == 1));
            }
        }
        return list;
    }

    public List<Folder> getFolderList() {
        return folders("");
    }

    public List<Folder> getFolderList(boolean excluded) {
        // The flag is bound as the text "1" or "0"; the INTEGER column's affinity converts it so
        // it matches the stored number.
        return folders(" WHERE exclude = ?", excluded ? "1" : "0");
    }

    public Folder getFolder(long id) {
        // At most one row, since _id is the key; null when absent.
        List<Folder> list = folders(" WHERE _id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public Folder getFolderByPath(String path) {
        // path is UNIQUE, so at most one folder matches.
        List<Folder> list = folders(" WHERE path = ?", path);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores the folder if its path is new; returns its id. */
    public Long saveFolder(String name, String path, long created) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("created", created);
        // A known path leaves its row untouched, keeping its name, created time and exclude flag;
        // either way the id is read back by path.
        getWritableDatabase().insertWithOnConflict("folders", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return getFolderByPath(path).getId();
    }

    public boolean isExcludeFolder(Long id) {
        // A null id or an unknown folder counts as not excluded.
        Folder folder = id == null ? null : getFolder(id);
        return folder != null && folder.isExclude();
    }

    public void setFolderExclude(Long id, boolean exclude) {
        ContentValues values = new ContentValues();
        values.put("exclude", exclude ? 1 : 0);
        // An id with no row changes nothing; songs of an excluded folder then drop out of the
        // lists songs() builds with skipExcluded true.
        getWritableDatabase().update("folders", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    // ---- playlists

    private List<Playlist> playlists(String where, String order, String... args) {
        // where and order are appended as given; callers pass "" for either one.
        List<Playlist> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, created, modified FROM playlists"
                + where + order, args)) {
            while (c.moveToNext()) {
                Playlist playlist = new Playlist();
                playlist.setId(c.getLong(0));
                playlist.setPlaylistName(c.getString(1));
                playlist.setCreated(c.getLong(2));
                playlist.setModified(c.getLong(3));
                list.add(playlist);
            }
        }
        return list;
    }

    private static Playlist smartPlaylist(long id) {
        Playlist playlist = new Playlist();
        playlist.setId(id);
        // The id is set first because getShowedPlaylistName picks the localized name from it; such
        // a playlist has no row and zero created and modified times.
        playlist.setPlaylistName(playlist.getShowedPlaylistName());
        return playlist;
    }

    public List<Playlist> getPlaylistList(SongSort sort, boolean desc, boolean withSmart) {
        // DATE_ADDED sorts by created, DATE_MODIFIED by modified, any other sort by name; there is
        // no tiebreak column.
        String column = sort == SongSort.DATE_ADDED ? "created" : sort == SongSort.DATE_MODIFIED ? "modified" : "name COLLATE NOCASE";
        List<Playlist> list = new ArrayList<>();
        // Smart playlists come first in this fixed order whatever the sort or direction.
        if (withSmart && AppPreferences.isSmartPlaylistShown(context)) {
            list.add(smartPlaylist(Playlist.HISTORY));
            list.add(smartPlaylist(Playlist.MOST_PLAYED));
            list.add(smartPlaylist(Playlist.LAST_ADDED));
        }
        list.addAll(playlists("", " ORDER BY " + column + (desc ? " DESC" : " ASC")));
        return list;
    }

    public Playlist getPlaylist(long id) {
        // Smart ids are answered without a query.
        if (id == Playlist.HISTORY || id == Playlist.MOST_PLAYED || id == Playlist.LAST_ADDED) {
            return smartPlaylist(id);
        }
        List<Playlist> list = playlists(" WHERE _id = ?", "", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public Playlist getPlaylistByName(String name) {
        // name is not UNIQUE in the schema, so with several matches the first row SQLite returns
        // is used; null when none matches.
        List<Playlist> list = playlists(" WHERE name = ?", "", name);
        return list.isEmpty() ? null : list.get(0);
    }

    public void savePlayList(Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put("name", playlist.getPlaylistName());
        values.put("created", playlist.getCreated());
        values.put("modified", playlist.getModified());
        // A null id means a new playlist: the insert's row id, or -1 if the insert fails, is
        // written back. Any other id updates that row, and an id with no row changes nothing.
        if (playlist.getId() == null) {
            playlist.setId(getWritableDatabase().insert("playlists", null, values));
        } else {
            getWritableDatabase().update("playlists", values, "_id = ?", new String[]{String.valueOf(playlist.getId())});
        }
    }

    public List<Song> getSongListOfPlaylist(long playlistId, SongSort sort, boolean desc) {
        // Inner join: only songs with a playlist_songs row for this playlist, still filtered by
        // hide time and folder exclusion.
        return songs(true, "JOIN playlist_songs j ON j.song_id = s._id", " AND j.playlist_id = ?", order(sort, desc),
                String.valueOf(playlistId));
    }

    /** Adds the songs to their playlists; a song already in a playlist stays there once. */
    public void saveJoins(List<JoinSongWithPlayList> joins) {
        for (JoinSongWithPlayList join : joins) {
            ContentValues values = new ContentValues();
            values.put("playlist_id", join.getPlaylistId());
            values.put("song_id", join.getSongId());
            // Each row is its own statement; a pair already stored is skipped by the UNIQUE
            // constraint.
            getWritableDatabase().insertWithOnConflict("playlist_songs", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public boolean isExistSongInPlayList(Long songId, Long playlistId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM playlist_songs WHERE song_id = ? AND playlist_id = ?",
                new String[]{String.valueOf(songId), String.valueOf(playlistId)})) {
            // True when at least one row matches.
            return c.moveToFirst();
        }
    }

    // ---- history, play counts, played positions

    public void addHistory(Song song) {
        ContentValues values = new ContentValues();
        values.put("song_id", song.id);
        values.put("played_at", System.currentTimeMillis());
        // REPLACE deletes the song's old row and inserts this one, so each song has one entry with
        // its latest play time.
        getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Song> getSongListInHistory(SongSort sort, boolean desc) {
        // Follows the song sort, not played_at.
        return songs(true, "JOIN history h ON h.song_id = s._id", "", order(sort, desc));
    }

    private void updateCount(Song song, String set, Object... args) {
        ContentValues values = new ContentValues();
        values.put("song_id", song.id);
        // Creates the row with count and position 0 if missing, so the UPDATE below always has a
        // row to change.
        getWritableDatabase().insertWithOnConflict("play_counts", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // Arguments for the placeholders in set come first and the song id last, matching their
        // order in the statement. Example: savePlayedPosition(song, 5000) runs it with [5000,
        // song.id].
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = song.id;
        getWritableDatabase().execSQL("UPDATE play_counts SET " + set + " WHERE song_id = ?", all);
    }

    public void increasePlayCount(Song song) {
        // A song's first play creates its row at 0 and raises it to 1.
        updateCount(song, "count = count + 1");
    }

    public List<Song> getMostPlayedSongs() {
        // count > 0 leaves out rows made only by savePlayedPosition; order is by count, highest
        // first, ignoring the sort preferences.
        return songs(true, "JOIN play_counts c ON c.song_id = s._id", " AND c.count > 0", " ORDER BY c.count DESC, s._id");
    }

    public void savePlayedPosition(Song song, long position) {
        updateCount(song, "position = ?", position);
    }

    public long getPlayedPosition(Song song) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT position FROM play_counts WHERE song_id = ?",
                new String[]{String.valueOf(song.id)})) {
            // 0 when the song has no row.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public void clearSongInPlayedPosition() {
        // Clears every saved position and keeps the counts.
        getWritableDatabase().execSQL("UPDATE play_counts SET position = 0");
    }
}
