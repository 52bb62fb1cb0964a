/*
 * Robolectric tests for the folders tab that openTab(controller, 4) brings up. They cover the
 * folder list with its path, date and icon, and a folder's details with playing, shuffle, sorting,
 * the song menu and back. They also cover the folder row menu, pull-to-refresh and the switch to
 * the folder tree. saveFolders and showTree are public static so AudioFragmentTest can reuse them,
 * and the tab's fragment is found by the pager's tag, with details and tree held in its child
 * fragment manager.
 */
package com.obralix.music.ui.folder.list;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.folder.details.FolderDetailsFragment;
import com.obralix.music.ui.folder.tree.AudioFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.click;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.clickPopupItem;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.idle;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.playedSong;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /** Folder Music (songs One, Two; album A, artist Ann) and, excluded, Rock (song Three; album B, artist Bob). */
    public static List<Long> saveFolders() {
        GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
        // Both folders get the same creation time.
        long music = dao.saveFolder("Music", "/sdcard/Music", 1700049600000L);
        long rock = dao.saveFolder("Rock", "/sdcard/Rock", 1700049600000L);
        dao.saveSongs(Arrays.asList(song("One", "A", "Ann", music), song("Two", "A", "Ann", music),
                song("Three", "B", "Bob", rock)));
        // Rock is excluded after its song is saved; it stays in the folder list with a different
        // icon.
        dao.setFolderExclude(rock, true);
        // Ids come back in the order Music, Rock.
        return Arrays.asList(music, rock);
    }

    private static Song song(String title, String album, String artist, long folder) {
        Song song = new Song();
        song.title = title;
        song.albumName = album;
        song.artistName = artist;
        song.folderId = folder;
        song.duration = 200000;
        // The path is built from the title alone, so titles must differ to keep paths apart.
        song.data = "/sdcard/" + title + ".mp3";
        // Registers a 200000 ms duration for this path so ShadowMediaPlayer has media info to play
        // it with.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), new ShadowMediaPlayer.MediaInfo(200000, 0));
        return song;
    }

    /** The icon's resource, read from the Glide request the row's image holds. */
    private static int icon(View row) {
        // The model is the drawable resource id that was loaded, read back as an Integer.
        return ReflectionHelpers.<Integer>getField(row.findViewById(R.id.iv_item_folder_avatar).getTag(), "model");
    }

    /** Touches the root switch as a finger does; returns the tree fragment it shows. */
    public static AudioFragment showTree(View tab, Fragment folders) {
        // Sends a single ACTION_UP at the origin through the touch path rather than calling
        // performClick.
        tab.findViewById(R.id.btn_show_root).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        // The tree is a child of the folders fragment, tagged FOLDER_TREES.
        return (AudioFragment) folders.getChildFragmentManager().findFragmentByTag("FOLDER_TREES");
    }

    @Test
    public void listsFoldersOpensTheirSongsPlaysShufflesSortsAndGoesBack() {
        saveFolders();
        View tab = openTab(controller, 4);
        RecyclerView list = tab.findViewById(R.id.rv_folders);
        assertEquals(Arrays.asList("Music", "Rock"), texts(tab, R.id.rv_folders, R.id.tv_item_folder_title));
        assertEquals(Arrays.asList("/sdcard/Music", "/sdcard/Rock"), texts(tab, R.id.rv_folders, R.id.tv_item_folder_path));
        // The created column shows the saved time as day, month and year separated by slashes.
        assertEquals("15/11/2023", texts(tab, R.id.rv_folders, R.id.tv_item_folder_created).get(0));
        assertEquals(R.drawable.ic_folder, icon(list.getChildAt(0)));
        // The excluded Rock folder shows the blacklist icon instead of the plain folder one.
        assertEquals(R.drawable.folder_blacklist, icon(list.getChildAt(1)));

        list.getChildAt(0).performClick();
        idle();
        // Details open inside the folders fragment's own child fragment manager.
        Fragment details = folders().getChildFragmentManager().findFragmentById(R.id.fr_folder_details);
        assertTrue(details instanceof FolderDetailsFragment);
        View view = details.getView();
        assertEquals(Arrays.asList("One", "Two"), texts(view, R.id.rv_folder_detail, R.id.tv_item_song_title));
        ((RecyclerView) view.findViewById(R.id.rv_folder_detail)).getChildAt(1).performClick();
        // The second row plays Two; the 2 matches the folder's two songs.
        assertEquals("Two of 2", playedSong());
        click(view, R.id.btn_shuft_list);
        // Shuffle sets shuffle mode 1 and starts a song from the same two.
        assertEquals(1, AppPreferences.getShuffleMode(controller.get()));
        assertTrue(playedSong().endsWith(" of 2"));

        click(view, R.id.btn_sort_list);
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // Selects the sort menu's last item through its listener, which for this pair puts Two
        // before One.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(sort.getMenu().size() - 1));
        idle();
        assertEquals(Arrays.asList("Two", "One"), texts(view, R.id.rv_folder_detail, R.id.tv_item_song_title));
        ((RecyclerView) view.findViewById(R.id.rv_folder_detail)).getChildAt(0).findViewById(R.id.ib_item_song_more).performClick();
        // The song row's more menu leads to the add-to-playlist screen.
        assertEquals(SongToPlaylistActivity.class.getName(), clickPopupItem(controller.get()).getComponent().getClassName());

        click(view, R.id.ib_folder_detail_back);
        // The back button removes the details, and the folder list is visible again.
        assertNull(folders().getChildFragmentManager().findFragmentById(R.id.fr_folder_details));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private Fragment folders() {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page at position 4.
        return controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":4");
    }

    @Test
    public void rowMenuAddsTheFolderToAPlaylist() {
        long music = saveFolders().get(0);
        View tab = openTab(controller, 4);
        ((RecyclerView) tab.findViewById(R.id.rv_folders)).getChildAt(0).findViewById(R.id.ib_item_folder_more).performClick();
        Intent intent = clickPopupItem(controller.get());
        assertEquals(SongToPlaylistActivity.class.getName(), intent.getComponent().getClassName());
        // The folder's id travels as FOLDER_ID; the default of -1 would show the extra was
        // missing.
        assertEquals(music, intent.getLongExtra("FOLDER_ID", -1));
    }

    @Test
    public void pullToRefreshReloadsAndTheRootSwitchShowsTheTree() {
        DataManager.getInstance().getGreenDAOHelper().saveFolder("Empty", "/sdcard/Empty", 1);
        View tab = openTab(controller, 4);
        // Folders saved after the tab has loaded appear only once the refresh reloads the list.
        saveFolders();
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh_folders);
        // Refreshing is switched on first so the test can see the reload turn it off.
        swipe.setRefreshing(true);
        // The listener is read by reflection and called as a pull would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
        assertEquals(Arrays.asList("Empty", "Music", "Rock"), texts(tab, R.id.rv_folders, R.id.tv_item_folder_title));
        assertTrue(!swipe.isRefreshing());

        AudioFragment tree = showTree(tab, folders());
        assertTrue(tree.isVisible());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fr_tree_folder).getVisibility());
        // With the tree shown, its container is visible and the details container is gone.
        assertEquals(View.GONE, tab.findViewById(R.id.fr_folder_details).getVisibility());
    }
}
