/*
 * Robolectric tests for the GreenDAO helper over four songs in two folders. They cover sorting,
 * album and artist grouping, folder exclusion, short-song hiding, playlists with smart entries,
 * history, play counts, saved positions and the stored current song. setUp saves the same rows for
 * each test, so the expected orders below follow from those titles, durations and added dates.
 */
package com.obralix.music.data.local.dao;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.pservices.loader.CmrLastAdded;
import com.obralix.music.pservices.loader.CmrMostPlayed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GreenDAOHelperTest {
    private Context context;
    private GreenDAOHelper dao;
    /**
     * Folder ids returned by saveFolder; podcasts holds only Delta.
     */
    private Long music, podcasts;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dao = DataManager.getInstance().getGreenDAOHelper();
        music = dao.saveFolder("Music", "/sdcard/Music", 1);
        podcasts = dao.saveFolder("Podcasts", "/sdcard/Podcasts", 2);
        // Rows: Bravo Y/Ann 100 s added 20, alpha X/Ann 200 s added 10, Charlie X/Bob 300 s added
        // 30, all in Music, and Delta Z/Bob 400 s added 40 in Podcasts.
        dao.saveSongs(Arrays.asList(song("Bravo", "Y", "Ann", 100_000, 20, music),
                song("alpha", "X", "Ann", 200_000, 10, music),
                song("Charlie", "X", "Bob", 300_000, 30, music),
                song("Delta", "Z", "Bob", 400_000, 40, podcasts)));
    }

    /**
     * Builds an unsaved song whose path comes from the title and whose modified date equals its
     * added date.
     */
    private static Song song(String title, String album, String artist, long duration, long added, Long folderId) {
        Song song = new Song();
        song.title = title;
        song.data = "/sdcard/" + title + ".mp3";
        song.albumName = album;
        song.artistName = artist;
        song.duration = duration;
        song.dateAdded = added;
        song.dateModified = added;
        song.folderId = folderId;
        return song;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.title);
        return titles;
    }

    @Test
    public void sortsBothWaysAndGroupsAlbumsAndArtists() {
        // alpha before Bravo shows that name order ignores case; a plain string compare would put
        // uppercase first.
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie", "Delta"), titles(dao.getSongList(SongSort.NAME, false)));
        assertEquals(Arrays.asList("Delta", "Charlie", "Bravo", "alpha"), titles(dao.getSongList(SongSort.NAME, true)));
        // Durations 400, 300, 200 and 100 seconds, descending.
        assertEquals(Arrays.asList("Delta", "Charlie", "alpha", "Bravo"), titles(dao.getSongList(SongSort.DURATION, true)));

        List<Album> albums = dao.getAlbumList(SongSort.NAME, true);
        assertEquals("Z", albums.get(0).getAlbumName());
        assertEquals("X", albums.get(2).getAlbumName());
        // Album X holds alpha and Charlie.
        assertEquals(2, albums.get(2).getNoOfTracks());
        List<Artist> artists = dao.getArtistList(SongSort.NAME, false);
        assertEquals("Ann", artists.get(0).getArtistName());
        // Ann has albums X and Y; Bob, second, has Charlie and Delta.
        assertEquals(2, artists.get(0).getNoOfAlbums());
        assertEquals(2, artists.get(1).getNoOfTracks());
    }

    @Test
    public void excludedFoldersAndShortSongsAreHidden() {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName("Mix");
        dao.savePlayList(playlist);
        // Index 3 of the ascending name order is Delta, the only Podcasts song.
        Song delta = dao.getSongList(SongSort.NAME, false).get(3);
        JoinSongWithPlayList join = new JoinSongWithPlayList();
        join.setPlaylistId(playlist.getId());
        join.setSongId(delta.getId());
        // The same join is passed twice, yet the playlist is later expected to hold one song.
        dao.saveJoins(Arrays.asList(join, join));
        dao.addHistory(delta);

        dao.setFolderExclude(podcasts, true);
        assertTrue(dao.isExcludeFolder(podcasts));
        // Once its folder is excluded, Delta drops out of the full list, Bob's songs, the playlist
        // and history, but still appears inside its own folder.
        assertEquals(3, dao.getSongList().size());
        assertTrue(dao.getSongListOfArtist("Bob", SongSort.NAME, false).size() == 1);
        assertTrue(dao.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, false).isEmpty());
        assertTrue(dao.getSongListInHistory(SongSort.NAME, false).isEmpty());
        assertEquals(Arrays.asList("Delta"), titles(dao.getSongListInFolder(podcasts, SongSort.NAME, false)));
        assertEquals(1, dao.getFolderList(true).size());

        dao.setFolderExclude(podcasts, false);
        assertEquals(1, dao.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, false).size());
        // A threshold alone hides nothing; once hiding is on, the 100 s and 200 s songs fall under
        // 250 s and only Charlie and Delta remain.
        AppPreferences.setTimeToHideSong(context, 250_000);
        assertEquals(4, dao.getSongList().size());
        AppPreferences.setHideSongEnabled(context, true);
        assertEquals(Arrays.asList("Charlie", "Delta"), titles(dao.getSongList()));
    }

    @Test
    public void playlistsListSmartOnesFirstAndKeepJoinsOnce() {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName("Road");
        dao.savePlayList(playlist);
        Song song = dao.getSongList().get(0);
        JoinSongWithPlayList join = new JoinSongWithPlayList();
        join.setPlaylistId(playlist.getId());
        join.setSongId(song.getId());
        dao.saveJoins(Arrays.asList(join));
        // Saving the join again in a second call still leaves one entry.
        dao.saveJoins(Arrays.asList(join));
        assertEquals(1, dao.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, false).size());
        assertTrue(dao.isExistSongInPlayList(song.getId(), playlist.getId()));
        assertEquals(playlist.getId(), dao.getPlaylistByName("Road").getId());

        List<Playlist> list = dao.getPlaylistList(SongSort.NAME, false, true);
        // Smart playlists with ids -1, -2 and -3 come before the saved one; hiding them leaves
        // only the saved playlist.
        assertEquals(Arrays.asList(-1L, -2L, -3L, playlist.getId()),
                Arrays.asList(list.get(0).getId(), list.get(1).getId(), list.get(2).getId(), list.get(3).getId()));
        assertEquals("Recently added", list.get(2).getShowedPlaylistName());
        AppPreferences.hideSmartPlaylist(context);
        assertEquals(1, dao.getPlaylistList(SongSort.NAME, false, true).size());

        // Unknown ids and names return null rather than throwing.
        assertNull(dao.getSong(999));
        assertNull(dao.getFolder(999));
        assertNull(dao.getPlaylist(999));
        assertNull(dao.getPlaylistByName("none"));
    }

    @Test
    public void keepsHistoryPlayCountsPositionsAndLastAdded() {
        // Ascending name order: alpha, Bravo, Charlie, Delta at indexes 0 to 3.
        List<Song> songs = dao.getSongList(SongSort.NAME, false);
        dao.increasePlayCount(songs.get(1));
        dao.increasePlayCount(songs.get(1));
        dao.increasePlayCount(songs.get(0));
        // Bravo, played twice, ranks above alpha, played once, and unplayed songs are absent; last
        // added follows dateAdded 40, 30, 20, 10.
        assertEquals(Arrays.asList("Bravo", "alpha"), titles(CmrMostPlayed.getSongs(context)));
        assertEquals(Arrays.asList("Delta", "Charlie", "Bravo", "alpha"), titles(CmrLastAdded.getSongs(context)));
        dao.addHistory(songs.get(2));
        assertEquals(Arrays.asList("Charlie"), titles(dao.getSongListInHistory(SongSort.NAME, false)));

        dao.savePlayedPosition(songs.get(1), 42_000);
        assertEquals(42_000, dao.getPlayedPosition(songs.get(1)));
        // After clearing saved positions the read returns 0.
        dao.clearSongInPlayedPosition();
        assertEquals(0, dao.getPlayedPosition(songs.get(1)));

        // With no stored current song the read gives a song with cursorId -1, not null.
        assertEquals(-1, AppPreferences.getCurrentSong(context).cursorId);
        AppPreferences.setCurrentSong(context, songs.get(3));
        assertEquals("Delta", AppPreferences.getCurrentSong(context).title);
        assertFalse(dao.getSongList().isEmpty());
    }
}
