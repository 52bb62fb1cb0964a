/*
 * Static accessors over the default SharedPreferences of the given context; each setter writes
 * with apply(), which saves in the background. Sort choices are stored per screen key as key +
 * "_sort", holding the SongSort name, and key + "_desc", holding the direction, with NAME
 * ascending when unset. The current song is stored as its id and turned back into a Song through
 * DataManager, so DataManager.init must have run. GreenDAOHelper reads the hide settings and the
 * smart playlist flag from here on each query.
 */
package com.obralix.music.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

public class AppPreferences {
    /**
     * Holds the current song's database id, or -1 when there is none.
     */
    private static final String CURRENT_SONG = "current_song";
    private static final String GRID_VIEWS = "grid_views";
    private static final String TIME_TO_HIDE_SONG = "time_to_hide_song";
    private static final String HIDE_SONG = "hide_song";
    private static final String FADE_VOLUME = "fade_volume";
    private static final String SHAKE = "shake_to_change_song";
    private static final String LOCK_SCREEN = "lock_screen";
    private static final String REMEMBER_POSITION = "remember_played_position";
    private static final String SMART_PLAYLIST = "smart_playlist_shown";
    private static final String HIDDEN_TABS = "hidden_tabs";
    private static final String SLEEP_TIMER = "sleep_timer";
    private static final String SHUFFLE_MODE = "shuffle_mode";
    private static final String REPEAT_MODE = "repeat_mode";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Song getCurrentSong(Context context) {
        // getSong returns null for -1 or for an id with no row, and an empty Song is returned
        // instead, so callers never get null.
        Song song = DataManager.getInstance().getGreenDAOHelper().getSong(prefs(context).getLong(CURRENT_SONG, -1));
        return song == null ? new Song() : song;
    }

    public static void setCurrentSong(Context context, Song song) {
        // A null song or one without an id stores -1.
        prefs(context).edit().putLong(CURRENT_SONG, song == null || song.id == null ? -1 : song.id).apply();
    }

    public static SongSort getSort(Context context, String key) {
        // A stored name that is not a SongSort constant makes valueOf throw
        // IllegalArgumentException.
        return SongSort.valueOf(prefs(context).getString(key + "_sort", SongSort.NAME.name()));
    }

    public static boolean isSortDescending(Context context, String key) {
        return prefs(context).getBoolean(key + "_desc", false);
    }

    public static void setSort(Context context, String key, SongSort sort, boolean desc) {
        // Both values go in one edit, so they are saved together.
        prefs(context).edit().putString(key + "_sort", sort.name()).putBoolean(key + "_desc", desc).apply();
    }

    public static SongSort getSongSort(Context context) {
        // SONG, ALBUM, ARTIST and PLAYLIST are the screen keys these wrappers pass to getSort and
        // isSortDescending.
        return getSort(context, "SONG");
    }

    public static boolean isSongSortDescending(Context context) {
        return isSortDescending(context, "SONG");
    }

    public static SongSort getAlbumSort(Context context) {
        return getSort(context, "ALBUM");
    }

    public static boolean isAlbumSortDescending(Context context) {
        return isSortDescending(context, "ALBUM");
    }

    public static SongSort getArtistSort(Context context) {
        return getSort(context, "ARTIST");
    }

    public static boolean isArtistSortDescending(Context context) {
        return isSortDescending(context, "ARTIST");
    }

    public static SongSort getPlaylistSort(Context context) {
        return getSort(context, "PLAYLIST");
    }

    public static boolean isPlaylistSortDescending(Context context) {
        return isSortDescending(context, "PLAYLIST");
    }

    public static boolean isSmartPlaylistShown(Context context) {
        // Smart playlists are shown until hideSmartPlaylist stores false.
        return prefs(context).getBoolean(SMART_PLAYLIST, true);
    }

    public static void hideSmartPlaylist(Context context) {
        prefs(context).edit().putBoolean(SMART_PLAYLIST, false).apply();
    }

    public static void showSmartPlaylist(Context context) {
        prefs(context).edit().putBoolean(SMART_PLAYLIST, true).apply();
    }

    public static boolean isGridViews(Context context) {
        // Grid views are on until set otherwise.
        return prefs(context).getBoolean(GRID_VIEWS, true);
    }

    public static void setGridViews(Context context, boolean grid) {
        prefs(context).edit().putBoolean(GRID_VIEWS, grid).apply();
    }

    public static long getTimeToHideSong(Context context) {
        // Compared with the song duration column in GreenDAOHelper.songs, so it must use that
        // column's unit; 0 when unset.
        return prefs(context).getLong(TIME_TO_HIDE_SONG, 0);
    }

    public static void setTimeToHideSong(Context context, long ms) {
        prefs(context).edit().putLong(TIME_TO_HIDE_SONG, ms).apply();
    }

    public static boolean isHideSongEnabled(Context context) {
        // The hide time filters lists only while this is true; it is off by default.
        return prefs(context).getBoolean(HIDE_SONG, false);
    }

    public static void setHideSongEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(HIDE_SONG, enabled).apply();
    }

    public static boolean isFadeVolume(Context context) {
        return prefs(context).getBoolean(FADE_VOLUME, false);
    }

    public static void setFadeVolume(Context context, boolean fade) {
        prefs(context).edit().putBoolean(FADE_VOLUME, fade).apply();
    }

    public static boolean isShakeToChangeSong(Context context) {
        return prefs(context).getBoolean(SHAKE, false);
    }

    public static void setShakeToChangeSong(Context context, boolean shake) {
        prefs(context).edit().putBoolean(SHAKE, shake).apply();
    }

    public static boolean isLockScreenEnabled(Context context) {
        return prefs(context).getBoolean(LOCK_SCREEN, false);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(LOCK_SCREEN, enabled).apply();
    }

    public static boolean isRememberPlayedPosition(Context context) {
        return prefs(context).getBoolean(REMEMBER_POSITION, false);
    }

    public static void setRememberPlayedPosition(Context context, boolean remember) {
        prefs(context).edit().putBoolean(REMEMBER_POSITION, remember).apply();
    }

    public static Integer[] getHiddenTabs(Context context) {
        // Stored as comma-separated integers; the default applies when nothing is stored, and each
        // part must parse or Integer.valueOf throws NumberFormatException.
        String[] parts = prefs(context).getString(HIDDEN_TABS, "0,1,2,3,4,5").split(",");
        Integer[] tabs = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            tabs[i] = Integer.valueOf(parts[i]);
        }
        return tabs;
    }

    public static void setHiddenTabs(Context context, Integer[] tabs) {
        // TextUtils.join writes the same comma format that getHiddenTabs parses.
        prefs(context).edit().putString(HIDDEN_TABS, TextUtils.join(",", tabs)).apply();
    }

    public static long getSleepTimerDuration(Context context) {
        // Returns 0 when nothing is stored.
        return prefs(context).getLong(SLEEP_TIMER, 0);
    }

    public static void setSleepTimerDuration(Context context, long endTime) {
        prefs(context).edit().putLong(SLEEP_TIMER, endTime).apply();
    }

    public static int getShuffleMode(Context context) {
        // Stored as a plain int, 0 when unset.
        return prefs(context).getInt(SHUFFLE_MODE, 0);
    }

    public static void setShuffleMode(Context context, int mode) {
        prefs(context).edit().putInt(SHUFFLE_MODE, mode).apply();
    }

    public static int getRepeatMode(Context context) {
        return prefs(context).getInt(REPEAT_MODE, 0);
    }

    public static void setRepeatMode(Context context, int mode) {
        prefs(context).edit().putInt(REPEAT_MODE, mode).apply();
    }
}
