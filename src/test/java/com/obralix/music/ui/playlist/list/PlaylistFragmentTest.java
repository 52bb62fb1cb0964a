/*
 * Robolectric tests for the playlist tab of MainActivity. Each test fills the library through the
 * helpers shared from AlbumFragmentTest, stores two playlists with playlist(), and opens the
 * fourth tab. It then reads row texts or drives the sort popup, the create dialog and the smart
 * playlist button, checking both the visible list and the stored data. Row lookups go through the
 * texts helper, which reads the given text view of each RecyclerView row.
 */
package com.obralix.music.ui.playlist.list;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.click;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.clickPopupItem;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.idle;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.saveLibrary;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own controller. It is
     * not set up here; it is handed to openTab, and controller.get() is used afterwards to reach
     * the activity's views.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /** Saves a playlist holding the library songs with the given titles. */
    public static Playlist playlist(String name, String... titles) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        DataManager.getInstance().getGreenDAOHelper().savePlayList(playlist);
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Song song : DataManager.getInstance().getGreenDAOHelper().getSongList()) {
            if (Arrays.asList(titles).contains(song.title)) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setPlaylistId(playlist.getId());
                join.setSongId(song.id);
                joins.add(join);
            }
        }
        // All joins are saved in one saveJoins call after the loop; when no title matches, an
        // empty list is passed.
        DataManager.getInstance().getGreenDAOHelper().saveJoins(joins);
        return playlist;
    }

    /**
     * The library must be saved first, since playlist() looks songs up in it; index 3 selects the
     * fourth pager tab.
     */
    private View openPlaylists() {
        saveLibrary();
        playlist("Rock", "One", "Four");
        playlist("Jazz", "Six");
        return openTab(controller, 3);
    }

    /**
     * Playlist names in row order, as shown on screen.
     */
    private static List<String> names(View tab) {
        return texts(tab, R.id.rv_playlist, R.id.tv_item_playlist_name);
    }

    @Test
    public void listsSmartPlaylistsFirstWithCountInTitle() {
        View tab = openPlaylists();
        // The three smart playlists stay on top in a fixed order, and stored ones follow by name
        // ascending, so Jazz precedes Rock though it was saved later. Zero and one both take
        // "song" and larger counts take "songs": Rock holds One and Four, giving "2 songs", and
        // Recently added reports 6. The title counts all five playlists.
        assertEquals(Arrays.asList("Recently played", "Most played", "Recently added", "Jazz", "Rock"), names(tab));
        assertEquals(Arrays.asList("0 song", "0 song", "6 songs", "1 song", "2 songs"),
                texts(tab, R.id.rv_playlist, R.id.tv_item_playlist_info));
        assertEquals("Playlists (5)", ((TextView) tab.findViewById(R.id.txt_search_title)).getText().toString());
        assertEquals(View.VISIBLE, controller.get().fabCreatePlaylist.getVisibility());

        ((RecyclerView) tab.findViewById(R.id.rv_playlist)).getChildAt(4).findViewById(R.id.ib_item_playlist_more).performClick();
        // Row 4 is Rock, after the three smart rows and Jazz. Its more button opened the popup,
        // and clickPopupItem returns the Intent started from it, which must target
        // SongToPlaylistActivity with Rock's id.
        Intent intent = clickPopupItem(controller.get());
        assertEquals(SongToPlaylistActivity.class.getName(), intent.getComponent().getClassName());
        // longValue() keeps both arguments long; a Long against a long would make assertEquals
        // ambiguous between its (long, long) and (Object, Object) forms.
        assertEquals(DataManager.getInstance().getGreenDAOHelper().getPlaylistByName("Rock").getId().longValue(),
                intent.getLongExtra("PLAYLIST_ID", 0));
    }

    @Test
    public void searchFiltersByName() {
        View tab = openPlaylists();
        click(tab, R.id.txt_search_title);
        ((TextView) tab.findViewById(R.id.actv_song_search_track)).setText("RO");
        idle();
        assertEquals(Arrays.asList("Rock"), names(tab));
        // The title keeps counting all five playlists, not the filtered rows.
        assertEquals("Playlists (5)", ((TextView) tab.findViewById(R.id.txt_search_title)).getText().toString());
    }

    @Test
    public void sortMenuReordersStoredPlaylists() {
        View tab = openPlaylists();
        click(tab, R.id.btn_sort_list);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The test relies on the last sort menu entry being the descending order.
        MenuItem descending = popup.getMenu().getItem(popup.getMenu().size() - 1);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(descending);
        idle();
        // Only stored playlists are reversed; the smart ones keep the three top rows.
        assertEquals(Arrays.asList("Recently played", "Most played", "Recently added", "Rock", "Jazz"), names(tab));
    }

    @Test
    public void createDialogRejectsEmptyAndTakenNamesThenCreates() {
        View tab = openPlaylists();
        // click is given the fab container and the id of the add button inside it.
        click(controller.get().findViewById(R.id.fab_create_playlist), R.id.fab_add_playlist);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With an empty name the dialog stays open and a toast explains why.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a playlist name", ShadowToast.getTextOfLatestToast());
        // Rock already exists, so this name is refused the same way.
        dialog.getInputEditText().setText("Rock");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());

        // Surrounding spaces are trimmed before saving, so the lookup by "Pop" finds it and the
        // list shows Pop between Jazz and Rock.
        dialog.getInputEditText().setText(" Pop ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(DataManager.getInstance().getGreenDAOHelper().getPlaylistByName("Pop"));
        assertEquals(Arrays.asList("Recently played", "Most played", "Recently added", "Jazz", "Pop", "Rock"), names(tab));
    }

    @Test
    public void smartPlaylistButtonHidesAndShowsThemAndSwapsIcon() {
        View tab = openPlaylists();
        View fabs = controller.get().findViewById(R.id.fab_create_playlist);
        // While smart playlists are shown, the button's icon offers to hide them.
        assertEquals(R.drawable.ic_hide_playlist, icon(fabs));
        click(fabs, R.id.fab_smart_playlist);
        assertEquals(Arrays.asList("Jazz", "Rock"), names(tab));
        // The choice is kept in AppPreferences, not only in the list.
        assertFalse(AppPreferences.isSmartPlaylistShown(controller.get()));
        assertEquals(R.drawable.ic_show_playlist, icon(fabs));
        click(fabs, R.id.fab_smart_playlist);
        // Showing them again restores all five rows.
        assertEquals(5, names(tab).size());
        assertEquals(R.drawable.ic_hide_playlist, icon(fabs));
    }

    /**
     * Reads the top layer of the button's LayerDrawable background. It returns the drawable
     * resource id Robolectric recorded when that layer was created, so icons are compared by id.
     */
    private static int icon(View fabs) {
        LayerDrawable background = (LayerDrawable) fabs.findViewById(R.id.fab_smart_playlist).getBackground();
        return shadowOf(background.getDrawable(background.getNumberOfLayers() - 1)).getCreatedFromResId();
    }
}
