/*
 * Tests the folder tree that the folders tab's root switch shows, which browses real directories
 * under external storage rather than the saved library alone. Files are created on disk and
 * registered with ShadowMediaPlayer so they can play, and one of them also has a saved song. The
 * test walks into folders, plays files, checks play history, reaches an empty folder and climbs
 * back up until the tree closes.
 */
package com.obralix.music.ui.folder.tree;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.click;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.idle;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.playedSong;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.texts;
import static com.obralix.music.ui.folder.list.FolderFragmentTest.showTree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {

    private static File file(File dir, String name) throws Exception {
        // Makes the folder first so the empty file can be created inside it.
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // Registers a 200000 ms duration for the file's path so ShadowMediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        return file;
    }

    private static List<String> names(View tree) {
        return texts(tree, R.id.rv_audio, R.id.tv_item_audio_name);
    }

    private static void open(View tree, String name) {
        RecyclerView list = tree.findViewById(R.id.rv_audio);
        // The row is found by the name's position in the list, so the name must be on screen.
        list.getChildAt(names(tree).indexOf(name)).performClick();
        idle();
    }

    @Test
    public void browsesFoldersPlaysAFileOfItsFolderAndGoesUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        File a = file(music, "a.mp3");
        file(music, "b.mp3");
        // A text file, which the tree leaves out.
        file(music, "notes.txt");
        // A subfolder with nothing in it.
        new File(music, "Rock").mkdirs();
        Song stored = new Song();
        stored.title = "Alpha";
        stored.data = a.getAbsolutePath();
        stored.duration = 200000;
        // Only a.mp3 gets a saved song, titled Alpha, whose folder points at the real Music
        // directory.
        stored.folderId = DataManager.getInstance().getGreenDAOHelper().saveFolder("Music", music.getAbsolutePath(), 1);
        DataManager.getInstance().getGreenDAOHelper().saveSongs(Collections.singletonList(stored));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        View tab = openTab(controller, 4);
        AudioFragment fragment = showTree(tab, controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":4"));
        View tree = fragment.getView();
        // At the tree's start only the Music directory is listed.
        assertEquals(Collections.singletonList("Music"), names(tree));

        open(tree, "Music");
        // Folders come before audio files, notes.txt is left out, and the path label shows the
        // current directory.
        assertEquals(Arrays.asList("Rock", "a.mp3", "b.mp3"), names(tree));
        assertEquals(music.getAbsolutePath(), ((TextView) tree.findViewById(R.id.tv_audio_path)).getText().toString());
        open(tree, "b.mp3");
        // A file with no saved song plays under its file name without the extension; the 2 matches
        // the two audio files here.
        assertEquals("b of 2", playedSong());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_now_playing).getVisibility());
        open(tree, "a.mp3");
        // a.mp3 plays under its saved title, Alpha.
        assertEquals("Alpha of 2", playedSong());
        // Both plays land in history, read back sorted by name.
        assertEquals(Arrays.asList("Alpha", "b"), DataManager.getInstance().getGreenDAOHelper()
                .getSongListInHistory(SongSort.NAME, false).stream().map(song -> song.title).collect(Collectors.toList()));

        open(tree, "Rock");
        // The empty Rock folder reports isEmpty and shows the no-data text.
        assertTrue(fragment.isEmpty());
        assertEquals("No folders or audio files here", ((TextView) tree.findViewById(R.id.tv_no_data)).getText().toString());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.tv_no_data).getVisibility());

        click(tree, R.id.ib_audio_up);
        // Two steps up lead from Rock to Music and then to the start, which lists Music again.
        click(tree, R.id.ib_audio_up);
        assertEquals(Collections.singletonList("Music"), names(tree));
        assertFalse(fragment.isEmpty());
        // One more step up closes the tree and brings the details container back.
        click(tree, R.id.ib_audio_up);
        assertEquals(View.GONE, tab.findViewById(R.id.fr_tree_folder).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fr_folder_details).getVisibility());
    }

    @Test
    public void backFromTheTreeReturnsToTheFolderList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        View tab = openTab(controller, 4);
        showTree(tab, controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":4"));
        // Back while the tree is shown hides it instead of leaving the activity.
        controller.get().onBackPressed();
        assertEquals(View.GONE, tab.findViewById(R.id.fr_tree_folder).getVisibility());
        assertFalse(controller.get().isFinishing());
    }
}
