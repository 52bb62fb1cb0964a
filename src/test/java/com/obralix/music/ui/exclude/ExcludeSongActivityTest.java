/*
 * Tests ExcludeSongActivity, which hides whole folders from the library through a hidden-folders
 * page, a chooser of visible folders opened from its button, and a save action in the toolbar.
 * saveFolders writes four folders with one song each through the shared GreenDAOHelper, and start
 * builds the activity. The other helpers find whichever page is on top and read or tap its rows by
 * folder name. The tests check toasts, both pages' lists, and that songs, albums and artists of
 * hidden folders leave the songs tab and the DAO's lists.
 */
package com.obralix.music.ui.exclude;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.idle;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExcludeSongActivityTest {
    /**
     * The helper DataManager hands out, so writes here are what the activity and MainActivity
     * read.
     */
    private final GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
    private ExcludeSongActivity activity;

    /** Folders Music (One: album A, Ann), Pop (Two: B, Bob), Jazz (Three: B, Bob), Rock (Four: C, Cat); returns their ids. */
    private List<Long> saveFolders() {
        String[][] rows = {{"Music", "One", "A", "Ann"}, {"Pop", "Two", "B", "Bob"}, {"Jazz", "Three", "B", "Bob"}, {"Rock", "Four", "C", "Cat"}};
        List<Long> ids = new ArrayList<>();
        for (String[] row : rows) {
            Song song = new Song();
            // saveFolder returns the new folder's id, which links the song to its folder.
            song.folderId = dao.saveFolder(row[0], "/sdcard/" + row[0], 1);
            song.title = row[1];
            song.albumName = row[2];
            song.artistName = row[3];
            song.data = "/sdcard/" + row[0] + "/" + row[1] + ".mp3";
            song.duration = 200000;
            // Saved one at a time so each song carries its own folder id.
            dao.saveSongs(Collections.singletonList(song));
            ids.add(song.folderId);
        }
        return ids;
    }

    private void start() {
        // setup takes the activity through its lifecycle, and idle lets the queued work finish
        // before the first check.
        activity = Robolectric.buildActivity(ExcludeSongActivity.class).setup().get();
        idle();
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private boolean saveShown() {
        return toolbar().getMenu().findItem(R.id.action_save).isVisible();
    }

    private void save() {
        MenuItem item = toolbar().getMenu().findItem(R.id.action_save);
        // Calls the activity's menu handler directly with the toolbar's save item rather than
        // tapping it.
        activity.onOptionsItemSelected(item);
        idle();
    }

    /** The page on top: the folder chooser while it is open, else the excluded folders. */
    private View page() {
        // While the chooser is attached it sits in fr_normal_folder and so takes precedence.
        int id = activity.getSupportFragmentManager().findFragmentById(R.id.fr_normal_folder) != null
                ? R.id.fr_normal_folder : R.id.fr_exclude_folder;
        return activity.getSupportFragmentManager().findFragmentById(id).getView();
    }

    private List<String> names() {
        return texts(page(), R.id.rv_ex_in_songs, R.id.tv_item_folder_select_name);
    }

    private void clickRow(String name, int id) {
        // The row is found by the name's position in names(), so the name must be on screen; id 0
        // taps the whole row, and any other id taps a view inside it.
        View row = ((RecyclerView) page().findViewById(R.id.rv_ex_in_songs)).getChildAt(names().indexOf(name));
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    private List<String> titles(List<?> items) {
        List<String> list = new ArrayList<>();
        for (Object item : items) {
            // Anything that is neither a Song nor an Album is cast to Artist.
            list.add(item instanceof Song ? ((Song) item).title
                    : item instanceof Album ? ((Album) item).getAlbumName() : ((Artist) item).getArtistName());
        }
        return list;
    }

    @Test
    public void chooserHidesTappedAndCheckedFoldersAndTheirSongsLeaveEveryList() {
        saveFolders();
        // The songs tab is opened before anything is hidden, so the later check sees it update.
        View songsTab = openTab(Robolectric.buildActivity(MainActivity.class), 0);
        start();
        assertEquals("Hidden folders", toolbar().getTitle().toString());
        assertEquals("No hidden folders", ((TextView) page().findViewById(R.id.tv_no_data)).getText().toString());
        // The save item stays hidden on the empty hidden-folders page.
        assertFalse(saveShown());

        page().findViewById(R.id.fab_add_exclude_folder).performClick();
        idle();
        assertEquals("Choose folders to hide", toolbar().getTitle().toString());
        // The chooser lists all four visible folders in alphabetical order.
        assertEquals(Arrays.asList("Jazz", "Music", "Pop", "Rock"), names());
        assertTrue(saveShown());

        // Tapping a row hides that folder at once, with no save: Pop leaves the chooser.
        clickRow("Pop", 0);
        assertEquals(Arrays.asList("Jazz", "Music", "Rock"), names());
        // Ticked folders are hidden only when save runs.
        clickRow("Jazz", R.id.cb_item_folder_select);
        clickRow("Music", R.id.cb_item_folder_select);
        save();
        assertEquals("The folders are hidden", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Rock"), names());

        idle();
        // Only Rock's song Four is left; album B and artist Bob go too, because both of their
        // songs, in Pop and Jazz, are hidden.
        assertEquals(Collections.singletonList("Four"), texts(songsTab, R.id.rv_songs, R.id.tv_item_song_title));
        assertEquals(Collections.singletonList("C"), titles(dao.getAlbumList(SongSort.NAME, false)));
        assertEquals(Collections.singletonList("Cat"), titles(dao.getArtistList(SongSort.NAME, false)));

        // Back closes the chooser and shows the three hidden folders, with save still offered.
        activity.onBackPressed();
        idle();
        assertEquals("Hidden folders", toolbar().getTitle().toString());
        assertEquals(Arrays.asList("Jazz", "Music", "Pop"), names());
        assertTrue(saveShown());
    }

    @Test
    public void excludedListShowsFolderSongsAndBringsCheckedFoldersBack() {
        // Music and Pop are hidden, plus a new Folk folder that holds no songs.
        List<Long> ids = saveFolders();
        dao.setFolderExclude(ids.get(0), true);
        dao.setFolderExclude(ids.get(1), true);
        dao.setFolderExclude(dao.saveFolder("Folk", "/sdcard/Folk", 1), true);
        start();
        assertEquals(Arrays.asList("Folk", "Music", "Pop"), names());
        // Saving with nothing ticked only shows a toast.
        save();
        assertEquals("Please select a folder", ShadowToast.getTextOfLatestToast());

        clickRow("Music", R.id.ib_item_folder_select_songs);
        // The songs button opens a dialog fragment tagged "dialog" that lists the folder's songs.
        DialogFragment songs = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Songs in 'Music'", ((TextView) songs.getView().findViewById(R.id.tv_title_dialog_song_in_folder)).getText().toString());
        assertEquals(Collections.singletonList("One"), texts(songs.getView(), R.id.rv_songs, R.id.tv_item_song_title));
        songs.dismiss();
        idle();
        clickRow("Folk", R.id.ib_item_folder_select_songs);
        // An empty folder gives a toast instead of a dialog.
        assertEquals("This folder has no songs", ShadowToast.getTextOfLatestToast());

        clickRow("Music", R.id.cb_item_folder_select);
        // Saving with Music ticked un-hides it, so One returns beside the never-hidden Four and
        // Three, while Pop's Two stays out.
        save();
        assertEquals(Arrays.asList("Folk", "Pop"), names());
        assertEquals(Arrays.asList("Four", "One", "Three"), titles(dao.getSongList()));

        page().findViewById(R.id.fab_add_exclude_folder).performClick();
        idle();
        // Tapping Jazz in the chooser hides it straight away.
        clickRow("Jazz", 0);
        // Up from the chooser returns to the hidden list, now holding Jazz, and keeps the activity
        // open.
        activity.onSupportNavigateUp();
        idle();
        assertEquals("Hidden folders", toolbar().getTitle().toString());
        assertEquals(Arrays.asList("Folk", "Jazz", "Pop"), names());
        assertFalse(activity.isFinishing());
    }
}
