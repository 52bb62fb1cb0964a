/*
 * Checks the screen that adds songs to playlists when it is opened with a SONG_ID or FOLDER_ID
 * long extra. The library and playlists are seeded through saveLibrary and playlist from other
 * tests. Rows are read directly as TextViews. One test adds a song to each checked playlist
 * without duplicating it. The other test needs at least one checked playlist, rejects a duplicate
 * name in the new-playlist dialog, and shows the new playlist in the list at once.
 */
package com.obralix.music.ui.playlist.addsong.song;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.idle;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.saveLibrary;
import static com.obralix.music.ui.playlist.list.PlaylistFragmentTest.playlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SongToPlaylistActivityTest {

    /**
     * Builds the activity with a single long extra under the given key. setup() runs it through
     * resume, so its rows are bound.
     */
    private static SongToPlaylistActivity start(String key, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongToPlaylistActivity.class).putExtra(key, id);
        return Robolectric.buildActivity(SongToPlaylistActivity.class, intent).setup().get();
    }

    /**
     * Each row view is itself the TextView holding the playlist name.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i)).getText().toString());
        return names;
    }

    @Test
    public void addsTheSongOnceToEachCheckedPlaylist() {
        saveLibrary();
        GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
        // The third stored song is "One", as the toolbar title assertion shows.
        Song one = dao.getSongList().get(2);
        // Rock already holds "One". Jazz and Pop start empty.
        Playlist rock = playlist("Rock", "One");
        Playlist jazz = playlist("Jazz");
        playlist("Pop");
        SongToPlaylistActivity activity = start("SONG_ID", one.id);
        assertEquals("Add \"One\" to playlist", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.rv_playlists);
        // Playlists are listed by name, not in the order they were created.
        assertEquals(Arrays.asList("Jazz", "Pop", "Rock"), names(list));

        list.getChildAt(0).performClick();
        // Rows 0 and 2 are Jazz and Rock. Rock still holds a single song afterwards, so a song it
        // already has is not added again.
        list.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_add).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, dao.getSongListOfPlaylist(rock.getId(), null, false).size());
        assertEquals("One", dao.getSongListOfPlaylist(jazz.getId(), null, false).get(0).title);
    }

    @Test
    public void addNeedsACheckedPlaylistAndNewPlaylistShowsAtOnce() {
        long folder = saveLibrary();
        playlist("Rock");
        // saveLibrary returns a folder id, which here chooses the songs to add.
        SongToPlaylistActivity activity = start("FOLDER_ID", folder);
        activity.findViewById(R.id.btn_add).performClick();
        // Nothing is checked, so the add button keeps the screen open and shows a toast instead.
        assertFalse(activity.isFinishing());
        assertEquals("Please select at least one playlist", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_new_playlist).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Rock");
        // The dialog rejects the existing name "Rock" with a toast and stays open for a second
        // try.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());
        dialog.getInputEditText().setText("Blues");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        RecyclerView list = activity.findViewById(R.id.rv_playlists);
        // The new "Blues" playlist appears in the list straight away, sorted before "Rock".
        // Checking it and adding leaves it with one song.
        assertEquals(Arrays.asList("Blues", "Rock"), names(list));
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_add).performClick();
        Playlist blues = DataManager.getInstance().getGreenDAOHelper().getPlaylistByName("Blues");
        assertEquals(1, blues.getSongList().size());
    }
}
