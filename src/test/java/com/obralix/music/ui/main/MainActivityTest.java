/*
 * Drives the main activity under Robolectric against small files written to emulated external
 * storage. It covers the startup scan, the songs tab and its sort, the tab setting, back handling
 * and the now-playing bar. Each test builds activities through start(), which waits for the
 * background scan and records the controller so tearDown can shut every activity down. Song rows
 * are read by forcing a measure and layout of the list, so the adapter has bound child views.
 * Popup menus are driven by calling the shadow's click listener for the item with a matching
 * title.
 */
package com.obralix.music.ui.main;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.media.ScanSongsTask;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.obralix.music.utils.FragmentNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every activity built in a test, including extra ones, so tearDown pauses, stops and
     * destroys all of them.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs any main-thread work still posted before the activities are torn down.
        shadowOf(getMainLooper()).idle();
        for (ActivityController<MainActivity> controller : controllers) controller.pause().stop().destroy();
    }

    private MainActivity start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        // Polls at most 500 times at 20 ms each, about ten seconds, while the scan reports it is
        // running. Each round idles the looper so results posted back to the main thread are
        // delivered. If the scan outlasts this, the test goes on without failing here.
        for (int i = 0; i < 500 && ScanSongsTask.isScanning(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // A last idle picks up work posted just as the scan ended.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static File audioFile(String name) throws Exception {
        // The first test expects "Music", this directory's name, as the first folder in the
        // library.
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the file's existence and path matter here. Tags come from
            // ShadowMediaMetadataRetriever, keyed by path.
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static List<String> shownTitles(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        // Measuring with 0, 0 (unspecified) and laying out into 1000 by 2000 px makes the
        // RecyclerView attach rows. Only rows that fit in that height are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_song_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks every item of the latest popup whose title equals the given text. If none matches,
     * nothing is clicked, but the looper is still idled.
     */
    private static void clickPopupItem(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startScansTheStorageOnceAndTheSongsTabListsTheSongs() throws Exception {
        File tagged = audioFile("track01.mp3");
        audioFile("My Tune.ogg");
        // Only track01.mp3 gets tags. "My Tune.ogg" has none, and it is expected to be listed
        // under its file name without the extension.
        ShadowMediaMetadataRetriever.addMetadata(tagged.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Tagged Song");
        ShadowMediaMetadataRetriever.addMetadata(tagged.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Someone");
        ShadowMediaMetadataRetriever.addMetadata(tagged.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");

        MainActivity activity = start();

        // Rows are ordered by name ascending: "My Tune" sorts before "Tagged Song". The duration
        // tag "180000" is stored as the number 180000 on the second stored song.
        assertEquals(Arrays.asList("My Tune", "Tagged Song"), shownTitles(activity));
        assertEquals(180000, DataManager.getInstance().getGreenDAOHelper().getSongList().get(1).duration);
        assertEquals("Music", DataManager.getInstance().getGreenDAOHelper().getFolderList().get(0).getName());
        // A new file and a second activity must not leave a scan running once that activity is set
        // up.
        audioFile("Later.mp3");
        controllers.add(Robolectric.buildActivity(MainActivity.class).setup());
        assertFalse(ScanSongsTask.isScanning());
    }

    @Test
    public void songsTabPlaysTappedSongOpensItsMenuAndFollowsTheSort() throws Exception {
        audioFile("b.mp3");
        audioFile("a.mp3");
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        shownTitles(activity);

        // Tapping a song row is expected to start MusicService.
        list.getChildAt(1).performClick();
        assertEquals(MusicService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // The more button opens a PopupMenu, and its add-to-playlist item must launch
        // SongToPlaylistActivity.
        list.getChildAt(0).findViewById(R.id.ib_item_song_more).performClick();
        clickPopupItem(context.getString(R.string.add_to_playlist));
        assertEquals(SongToPlaylistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((View) list.getParent().getParent()).findViewById(R.id.btn_sort_list).performClick();
        // The files were written as b then a. Choosing descending keeps the NAME sort, saves the
        // descending flag, and turns the rows into b, a.
        clickPopupItem(context.getString(R.string.sort_descending));
        assertTrue(AppPreferences.isSongSortDescending(context));
        assertEquals(SongSort.NAME, AppPreferences.getSongSort(context));
        assertEquals(Arrays.asList("b", "a"), shownTitles(activity));
    }

    @Test
    public void tabsFollowTheSettingAndBackClosesDetailsFirst() throws Exception {
        audioFile("a.mp3");
        // With this two-entry array the tab bar has three tabs, and Settings is the third.
        AppPreferences.setHiddenTabs(context, new Integer[]{0, 1});
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Settings", tabs.getTabAt(2).getText().toString());

        // Changing the stored array alone does nothing until MAIN_TAB_CHANGE is posted. After
        // that, six entries give six tabs, with Albums second.
        AppPreferences.setHiddenTabs(context, new Integer[]{0, 1, 2, 3, 4, 5});
        // The bare EventType is posted here, not a MessageEvent, and the rebuilt tabs are read
        // only after idling.
        EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
        shadowOf(getMainLooper()).idle();
        assertEquals(6, tabs.getTabCount());
        assertEquals("Albums", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("a"), shownTitles(activity));
        // the rebuilt tabs still follow the library
        DataManager.getInstance().getGreenDAOHelper().setFolderExclude(
                DataManager.getInstance().getGreenDAOHelper().getFolderList().get(0).getId(), true);
        // Excluding the only folder and posting SONG_LIST_CHANGED must empty the albums list of
        // the rebuilt tabs.
        EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_albums)).getAdapter().getItemCount());

        FragmentNavigator.addFragment(new Fragment(), true, "DETAILS", activity.getSupportFragmentManager(), R.id.fr_album_details);
        shadowOf(getMainLooper()).idle();
        // The first back press only pops the details fragment. The activity finishes on the second
        // press.
        activity.onBackPressed();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("DETAILS"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nowPlayingBarShowsTheCurrentSongAndOpensThePlayer() throws Exception {
        audioFile("Song.mp3");
        MainActivity activity = start();
        View bar = activity.findViewById(R.id.ll_now_playing);
        // The bar stays hidden while no current song is stored.
        assertEquals(View.GONE, bar.getVisibility());

        AppPreferences.setCurrentSong(context, DataManager.getInstance().getGreenDAOHelper().getSongList().get(0));
        // Checked without idling the looper, so the bar must update within the post call itself.
        // The song title "Song" comes from the file name Song.mp3.
        EventBus.getDefault().post(new com.obralix.music.events.PlaybackStateEvent(null));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Song", ((TextView) activity.findViewById(R.id.tv_now_playing)).getText().toString());
        bar.performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
