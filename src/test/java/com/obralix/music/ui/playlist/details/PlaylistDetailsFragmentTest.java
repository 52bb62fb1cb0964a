/*
 * Drives the playlist details screen inside MainActivity, under a screen 800dp high. open()
 * reaches tab index 3 through AlbumFragmentTest.openTab on first use, then taps a row and returns
 * the view of the fragment now in fr_playlist_details. The library and playlists come from
 * AlbumFragmentTest and PlaylistFragmentTest helpers. In these tests row 3 is the single stored
 * playlist, while row 2 lists every song without an add button. The tests cover playing and
 * leaving a playlist, shared song sorting, shuffle and save-as with name checks, and filling an
 * empty playlist.
 */
package com.obralix.music.ui.playlist.details;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.playlist.PlaylistAddSongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.click;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.clickPopupItem;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.idle;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.playedSong;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.saveLibrary;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.texts;
import static com.obralix.music.ui.playlist.list.PlaylistFragmentTest.playlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PlaylistDetailsFragmentTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /** Opens the row at {@code index} of the Playlists tab and returns the details view. */
    private View tab;

    private View open(int index) {
        // The tab view is cached, so only the first open() call goes through openTab. Later calls
        // reuse the same view.
        if (tab == null) tab = openTab(controller, 3);
        ((RecyclerView) tab.findViewById(R.id.rv_playlist)).getChildAt(index).performClick();
        idle();
        // Returns the view of whatever fragment sits in the details container after the tap.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_playlist_details).getView();
    }

    private static List<String> songs(View details) {
        return texts(details, R.id.rv_pl_detail, R.id.tv_item_song_title);
    }

    private static void clickMenu(View details, int id) {
        click(details, R.id.ib_pl_detail_more);
        // This overflow menu is a PopupWindow, not a PopupMenu. It is found through the
        // application shadow, and its item is clicked by view id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void opensAPlaylistPlaysFromASongAndGoesBack() {
        saveLibrary();
        playlist("Rock", "One", "Four", "Six");
        View details = open(3);
        // The create-playlist button is hidden while details are shown. It must return after
        // either the back button or the system back press.
        assertEquals(View.GONE, controller.get().fabCreatePlaylist.getVisibility());
        assertEquals("Rock", ((TextView) details.findViewById(R.id.tv_pl_detail_title)).getText().toString());
        // The songs were added as One, Four, Six and are shown by name as Four, One, Six.
        assertEquals(Arrays.asList("Four", "One", "Six"), songs(details));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ib_pl_detail_add).getVisibility());

        ((RecyclerView) details.findViewById(R.id.rv_pl_detail)).getChildAt(1).performClick();
        // Tapping "One" plays it within a queue of the playlist's three songs.
        assertEquals("One of 3", playedSong());
        ((RecyclerView) details.findViewById(R.id.rv_pl_detail)).getChildAt(2).findViewById(R.id.ib_item_song_more).performClick();
        Intent addSong = clickPopupItem(controller.get());
        // The add-to-playlist popup item launches with the SONG_ID of the row it was opened from,
        // here "Six".
        assertEquals("Six", DataManager.getInstance().getGreenDAOHelper().getSong(addSong.getLongExtra("SONG_ID", 0)).title);

        click(details, R.id.ib_pl_detail_back);
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_playlist_details));
        assertEquals(View.VISIBLE, controller.get().fabCreatePlaylist.getVisibility());
        open(3);
        controller.get().onBackPressed();
        idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_playlist_details));
        assertEquals(View.VISIBLE, controller.get().fabCreatePlaylist.getVisibility());
    }

    @Test
    public void smartPlaylistsFollowTheSavedSongSortLikeStoredOnes() {
        saveLibrary();
        playlist("All", "One", "Two", "Three", "Four", "Five", "Six");
        View recentlyAdded = open(2);
        // All six library songs are listed, ascending by name.
        List<String> ascending = Arrays.asList("Five", "Four", "One", "Six", "Three", "Two");
        assertEquals(ascending, songs(recentlyAdded));
        assertEquals(View.GONE, recentlyAdded.findViewById(R.id.ib_pl_detail_add).getVisibility());

        click(recentlyAdded, R.id.btn_sort_list);
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // The last sort menu item reverses the order. The stored playlist at row 3 then shows the
        // same order, so the sort is shared, not per list.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(sort.getMenu().size() - 1));
        idle();
        assertEquals(Arrays.asList("Two", "Three", "Six", "One", "Four", "Five"), songs(recentlyAdded));
        controller.get().onBackPressed();
        idle();
        assertEquals(Arrays.asList("Two", "Three", "Six", "One", "Four", "Five"), songs(open(3)));
    }

    @Test
    public void shuffleAllAndSaveAsWithNameChecks() {
        saveLibrary();
        playlist("Rock", "One", "Four");
        View details = open(3);
        clickMenu(details, R.id.menu_shuffle_all);
        // Shuffle-all sets shuffle mode 1 and plays from a queue of the playlist's two songs.
        assertEquals(1, AppPreferences.getShuffleMode(controller.get()));
        assertTrue(playedSong().endsWith(" of 2"));

        clickMenu(details, R.id.menu_save_as);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The name is prefilled as "Copy of Rock". Both an empty name and an existing name are
        // refused with a toast, and the dialog stays open.
        assertEquals("Copy of Rock", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Please enter a playlist name", ShadowToast.getTextOfLatestToast());
        dialog.getInputEditText().setText("Rock");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.getInputEditText().setText("Rock 2");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("Playlist saved", ShadowToast.getTextOfLatestToast());
        Playlist copy = DataManager.getInstance().getGreenDAOHelper().getPlaylistByName("Rock 2");
        assertEquals(2, copy.getSongList().size());
        // A successful save closes the details screen, and the copy holds both songs.
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_playlist_details));
    }

    @Test
    public void emptyPlaylistTakesSongsFromPlaylistAddSongActivity() {
        saveLibrary();
        Playlist empty = playlist("Empty");
        View details = open(3);
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(R.drawable.ic_no_song, shadowOf(((android.widget.ImageView) details.findViewById(R.id.iv_no_data))
                .getDrawable()).getCreatedFromResId());
        assertEquals("No songs in this playlist", ((TextView) details.findViewById(R.id.tv_no_data)).getText().toString());

        click(details, R.id.ib_pl_detail_add);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The add button starts PlaylistAddSongActivity with this playlist's id, and that intent
        // is used to build the screen.
        assertEquals(empty.getId().longValue(), intent.getLongExtra("PLAYLIST_ID", 0));
        Activity add = Robolectric.buildActivity(PlaylistAddSongActivity.class, intent).setup().get();
        ((RecyclerView) add.findViewById(R.id.rv_songs)).getChildAt(1).performClick();
        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(add.isFinishing());
        // Saving row 1, "Four", updates the details list already on screen and hides the
        // placeholder without reopening the playlist.
        assertEquals(Arrays.asList("Four"), songs(details));
        assertEquals(View.GONE, details.findViewById(R.id.iv_no_data).getVisibility());
    }
}
