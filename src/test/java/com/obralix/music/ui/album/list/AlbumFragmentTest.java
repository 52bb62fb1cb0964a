/*
 * Robolectric tests for the albums tab of MainActivity and the album details screen it opens, over
 * a small library saved through the GreenDAO helper. Each test saves the library, opens the albums
 * tab in the main ViewPager, acts on views, lets the main looper run and reads the RecyclerView
 * rows. The public static helpers build the library, open a tab, idle the looper, read row texts,
 * click popup items and resolve the MusicService start into "title of queue size". The tests cover
 * grid and list modes, sorting, search and its survival across recreation, the empty state,
 * playback from the details screen, and the details closing when their songs vanish. They also
 * cover adding an album to a playlist and tabs reloading after being detached and reattached.
 */
package com.obralix.music.ui.album.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.album.details.AlbumDetailsFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.obralix.music.ui.playlist.list.PlaylistFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    /**
     * Kept as a field so tests can recreate the activity or drive its lifecycle after opening the
     * tab.
     */
    private ActivityController<MainActivity> controller;

    /** Ann: album Blue (3 songs); Bob: Green and Red; Cat: Gray, alone in folder "Other" (its id is returned). */
    public static long saveLibrary() {
        GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
        long music = dao.saveFolder("Music", "/sdcard/Music", 1);
        long other = dao.saveFolder("Other", "/sdcard/Other", 1);
        dao.saveSongs(Arrays.asList(song("One", "Blue", "Ann", music), song("Two", "Blue", "Ann", music),
                song("Three", "Blue", "Ann", music), song("Four", "Green", "Bob", music),
                song("Five", "Red", "Bob", music), song("Six", "Gray", "Cat", other)));
        return other;
    }

    private static Song song(String title, String album, String artist, long folder) {
        Song song = new Song();
        song.title = title;
        song.albumName = album;
        song.artistName = artist;
        song.folderId = folder;
        // The same 200000 ms duration is registered with ShadowMediaPlayer for the song's path, so
        // the shadow player has media info when the service plays that file.
        song.duration = 200000;
        song.data = "/sdcard/" + title + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), new ShadowMediaPlayer.MediaInfo(200000, 0));
        return song;
    }

    /** Starts the app and shows the tab at {@code index}; returns that tab's view. */
    public static View openTab(ActivityController<MainActivity> controller, int index) {
        controller.setup();
        ((ViewPager) controller.get().findViewById(R.id.vp_main)).setCurrentItem(index);
        idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the tab fragment by its position.
        return controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + index).getView();
    }

    public static void idle() {
        // Advances the looper clock by 300 ms, so work posted with a delay runs as well as work
        // due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static List<String> texts(View parent, int listId, int textId) {
        RecyclerView list = parent.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Reads only the laid-out children, not every adapter item; count() below reads the
        // adapter size instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Clicks the only item of the popup menu just shown, returns the activity it started. */
    public static Intent clickPopupItem(MainActivity activity) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with item 0, the way a tap would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the service the app asked for and returns the title of the song it plays. */
    public static String playedSong() {
        Intent intent;
        // Skips starts of other services until the MusicService one, so a MusicService start must
        // have been queued.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(MusicService.class.getName()));
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, intent).create();
        // The result is e.g. "Three of 3": the current song's title plus the size of the service's
        // queue.
        String title = PlaybackManager.getCurrentSong().title + " of " + service.get().getPlayingQueue().size();
        // The service is destroyed, so the next call builds a new one from the next queued start.
        service.destroy();
        return title;
    }

    private View openAlbums() {
        controller = Robolectric.buildActivity(MainActivity.class);
        // Tab 1 of the pager is the albums tab.
        return openTab(controller, 1);
    }

    private List<String> names(View tab) {
        return texts(tab, R.id.rv_albums, R.id.tv_item_album_name);
    }

    private TextView title(View tab) {
        return tab.findViewById(R.id.txt_search_title);
    }

    @Test
    public void listsAlbumsAndSwitchesBetweenGridAndList() {
        saveLibrary();
        View tab = openAlbums();

        // The title counts the four distinct albums, and the names come in alphabetical order.
        assertEquals("Albums (4)", title(tab).getText().toString());
        assertEquals(Arrays.asList("Blue", "Gray", "Green", "Red"), names(tab));
        RecyclerView list = tab.findViewById(R.id.rv_albums);
        // Grid mode, with three columns, is the default.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = list.getChildAt(0);
        assertEquals("Ann", ((TextView) first.findViewById(R.id.tv_item_album_info)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_song_count)).getText().toString());
        assertTrue(((ImageView) first.findViewById(R.id.iv_item_album_art)).getDrawable() != null);

        // Changing the preference is not enough; the GRID_VIEWS event makes the tab swap to a
        // linear layout, where each row shows its more button.
        AppPreferences.setGridViews(controller.get(), false);
        EventBus.getDefault().post(new MessageEvent(EventType.GRID_VIEWS));
        idle();
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ib_item_album_more_list).getVisibility());
        assertEquals(Arrays.asList("Blue", "Gray", "Green", "Red"), names(tab));
    }

    @Test
    public void sortMenuReordersAlbums() {
        saveLibrary();
        View tab = openAlbums();
        click(tab, R.id.btn_sort_list);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The last sort entry orders the albums in reverse, Z to A.
        MenuItem descending = popup.getMenu().getItem(popup.getMenu().size() - 1);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(descending);
        idle();
        assertEquals(Arrays.asList("Red", "Green", "Gray", "Blue"), names(tab));
    }

    @Test
    public void searchFiltersByNameAndClearEmptiesThenClosesTheBox() {
        saveLibrary();
        View tab = openAlbums();
        click(tab, R.id.ib_song_search);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_song_search).getVisibility());

        ((TextView) tab.findViewById(R.id.actv_song_search_track)).setText("GR");
        idle();
        assertEquals(Arrays.asList("Gray", "Green"), names(tab));
        assertEquals("Albums (4)", title(tab).getText().toString());

        // The first clear only empties the text and restores all four albums; the second closes
        // the box and brings back the title.
        click(tab, R.id.ib_song_search_clear);
        assertEquals("", ((TextView) tab.findViewById(R.id.actv_song_search_track)).getText().toString());
        assertEquals(4, names(tab).size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_song_search).getVisibility());
        click(tab, R.id.ib_song_search_clear);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_song_search).getVisibility());
        assertEquals(View.VISIBLE, title(tab).getVisibility());
    }

    @Test
    public void searchTextSurvivesRecreation() {
        saveLibrary();
        View tab = openAlbums();
        click(tab, R.id.btn_search);
        ((TextView) tab.findViewById(R.id.actv_song_search_track)).setText("bl");
        // Recreation builds a new activity and new fragments, so the tab is looked up again; the
        // typed text, the open box and the filter must all be restored.
        controller.recreate();
        idle();
        tab = controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":1").getView();
        assertEquals("bl", ((TextView) tab.findViewById(R.id.actv_song_search_track)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_song_search).getVisibility());
        assertEquals(Arrays.asList("Blue"), names(tab));
    }

    @Test
    public void emptyLibraryShowsNoAlbumState() {
        // A folder with no songs gives the empty state, with the sort button hidden and no count
        // in the title.
        DataManager.getInstance().getGreenDAOHelper().saveFolder("Music", "/sdcard/Music", 1);
        View tab = openAlbums();
        ImageView image = tab.findViewById(R.id.iv_no_data);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.ic_no_album, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("No albums found", ((TextView) tab.findViewById(R.id.tv_no_data)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.btn_sort_list).getVisibility());
        assertEquals("Albums", title(tab).getText().toString());
    }

    @Test
    public void albumDetailsPlayFromASongShuffleAndBack() {
        saveLibrary();
        View tab = openAlbums();
        ((RecyclerView) tab.findViewById(R.id.rv_albums)).getChildAt(0).performClick();
        idle();
        Fragment details = controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_album_details);
        assertTrue(details instanceof AlbumDetailsFragment);
        View view = details.getView();
        assertEquals("Blue", ((TextView) view.findViewById(R.id.tv_album_detail_title)).getText().toString());
        // The songs are listed by title, so One, Three, Two.
        assertEquals(Arrays.asList("One", "Three", "Two"), texts(view, R.id.rv_album_detail, R.id.tv_item_song_title));

        ((RecyclerView) view.findViewById(R.id.rv_album_detail)).getChildAt(1).performClick();
        assertEquals("Three of 3", playedSong());
        // Shuffle sets mode 1 and starts the album again; the song is random, so only the queue
        // size is checked.
        click(view, R.id.btn_shuft_list);
        assertEquals(1, AppPreferences.getShuffleMode(controller.get()));
        assertTrue(playedSong().endsWith(" of 3"));

        click(view, R.id.ib_album_detail_back);
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_album_details));
    }

    @Test
    public void albumDetailsCloseWhenAllTheirSongsAreGone() {
        long other = saveLibrary();
        View tab = openAlbums();
        ((RecyclerView) tab.findViewById(R.id.rv_albums)).getChildAt(1).performClick();
        idle();
        DataManager.getInstance().getGreenDAOHelper().setFolderExclude(other, true);
        EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
        idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_album_details));
        assertEquals(Arrays.asList("Blue", "Green", "Red"), names(tab));
        assertEquals("Albums (3)", title(tab).getText().toString());
    }

    @Test
    public void albumMenuAddsTheAlbumToAPlaylist() {
        saveLibrary();
        // List mode is set before the tab opens, so rows have the more button used below. Child 2
        // is Green.
        AppPreferences.setGridViews(RuntimeEnvironment.getApplication(), false);
        View tab = openAlbums();
        ((RecyclerView) tab.findViewById(R.id.rv_albums)).getChildAt(2).findViewById(R.id.ib_item_album_more_list).performClick();
        Intent intent = clickPopupItem(controller.get());
        assertEquals(SongToPlaylistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Green", intent.getStringExtra("ALBUM_NAME"));
    }

    private static int count(Fragment fragment, int listId) {
        // The adapter count includes rows that are not laid out.
        return ((RecyclerView) fragment.getView().findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void viewsRebuiltWithoutTheirFragmentsStillLoadFollowTheLibraryAndSaveState() {
        long other = saveLibrary();
        View tab = openAlbums();
        ((RecyclerView) tab.findViewById(R.id.rv_albums)).getChildAt(0).performClick();
        idle();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Fragment details = fm.findFragmentById(R.id.fr_album_details);
        // While the details of Blue are detached, "Eight" joins Blue. Reattaching must reload, so
        // the list shows 4 songs.
        fm.beginTransaction().detach(details).commitNow();
        GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
        dao.saveSongs(Arrays.asList(song("Eight", "Blue", "Ann", other)));
        fm.beginTransaction().attach(details).commitNow();
        assertEquals(4, count(details, R.id.rv_album_detail));
        controller.get().onBackPressed();
        idle();

        // what the pager does to tabs it pages away from and back to, the app left and resumed between
        List<Fragment> tabs = new ArrayList<>();
        // The six tab fragments are found by their pager tags.
        for (int i = 0; i < 6; i++) tabs.add(fm.findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i));
        for (Fragment fragment : tabs) fm.beginTransaction().detach(fragment).commitNow();
        // Runs a pause, save and resume of the activity while every tab is detached.
        controller.pause().stop().saveInstanceState(new Bundle()).start().resume();
        // The new song adds album White, artist Dan and folder New: 5 albums, 4 artists and 3
        // folders once the tabs reattach.
        dao.saveSongs(Arrays.asList(song("Seven", "White", "Dan", dao.saveFolder("New", "/sdcard/New", 1))));
        PlaylistFragmentTest.playlist("Mix");
        for (Fragment fragment : tabs) fm.beginTransaction().attach(fragment).commitNow();
        idle();
        assertEquals(5, count(tabs.get(1), R.id.rv_albums));
        assertEquals(4, count(tabs.get(2), R.id.rv_artists));
        assertEquals(4, count(tabs.get(3), R.id.rv_playlist));
        assertEquals(3, count(tabs.get(4), R.id.rv_folders));

        // Excluding "Other" removes Gray and Cat. "Eight" also lives there, but Blue and Ann keep
        // songs in "Music", so 4 albums and 3 artists remain.
        dao.setFolderExclude(other, true);
        EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
        idle();
        assertEquals(4, count(tabs.get(1), R.id.rv_albums));
        assertEquals(3, count(tabs.get(2), R.id.rv_artists));
    }
}
