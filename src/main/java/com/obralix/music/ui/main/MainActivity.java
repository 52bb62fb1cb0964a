/*
 * Hosts the main screen: a ViewPager of tab fragments, their tab strip and a now-playing bar that
 * opens PlayerActivity. onCreate binds views, builds the tabs, fills the bar and registers on the
 * EventBus. It also starts a ScanSongsTask when no folders are stored yet. EventBus events rebuild
 * the tabs or refresh the bar until onDestroy unregisters. The tabs list of tab kinds 0 to 5 is
 * shared by setupTabs, currentTab, back handling and TabAdapter. A back press goes first to a
 * details fragment on the back stack, then to the current tab, and only then to the default.
 */
package com.obralix.music.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionMenu;
import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.PlaybackStateEvent;
import com.obralix.music.media.ScanSongsTask;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.album.list.AlbumFragment;
import com.obralix.music.ui.artist.list.ArtistFragment;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.base.BaseMusicActivity;
import com.obralix.music.ui.folder.list.FolderFragment;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.ui.playlist.list.PlaylistFragment;
import com.obralix.music.ui.settings.SettingsFragment;
import com.obralix.music.ui.songs.SongsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start screen: the tabs of R.array.titles that AppPreferences.getHiddenTabs keeps, and the now-playing bar. */
public class MainActivity extends BaseMusicActivity implements ScanSongsTask.ScanListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_main)
    ViewPager vpMain;
    @BindView(R.id.ll_now_playing)
    View llNowPlaying;
    @BindView(R.id.tv_now_playing)
    TextView tvNowPlaying;
    @BindView(R.id.fab_create_playlist)
    public FloatingActionMenu fabCreatePlaylist;

    /**
     * Tab kinds in display order. A page position indexes this list, and the value picks the
     * fragment, title and item id. setupTabs swaps in a new list on each rebuild.
     */
    private List<Integer> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupTabs();
        updateNowPlaying();
        EventBus.getDefault().register(this);
        // The scan runs only when the stored folder list is empty. This activity's ScanListener
        // callbacks below do nothing with its progress or results.
        if (DataManager.getInstance().getGreenDAOHelper().getFolderList().isEmpty()) {
            new ScanSongsTask(this, this).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupContainer(findViewById(com.utility.R.id.container));
    }

    private void setupTabs() {
        tabs = new ArrayList<>();
        // A tab index is kept when the array from getHiddenTabs contains it, and 5 is kept
        // regardless. For an array {0, 3}, tabs becomes [0, 3, 5].
        List<Integer> shown = Arrays.asList(AppPreferences.getHiddenTabs(this));
        for (int i = 0; i < 6; i++) {
            if (shown.contains(i) || i == 5) tabs.add(i);
        }
        fabCreatePlaylist.setVisibility(View.GONE);
        if (vpMain.getAdapter() != null) {
            // On a rebuild the old tab fragments are removed, so the new adapter makes fresh ones whose presenters
            // attach in onCreateView.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item id>".
                // Removing them makes getItem run again for the new tab set instead of returning
                // fragments left under old ids.
                if (fragment.getTag() != null && fragment.getTag().startsWith("android:switcher:")) transaction.remove(fragment);
            }
            // commitNow finishes the removal before the new adapter looks fragments up by tag.
            transaction.commitNow();
        }
        vpMain.setAdapter(new TabAdapter(tabs));
        // Every tab exists before it is first shown, so its setUserVisibleHint finds its views.
        vpMain.setOffscreenPageLimit(tabs.size());
        tabLayout.setupWithViewPager(vpMain);
    }

    private Fragment currentTab() {
        // Builds the same tag the adapter gave the page, using the tab kind from getItemId rather
        // than the position. With tabs [0, 3, 5] and page 1 the tag ends in ":3". Returns null if
        // that page has not been created.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + tabs.get(vpMain.getCurrentItem()));
    }

    @Subscribe
    public void onTabsChanged(EventType type) {
        // Other EventType values are ignored.
        if (type == EventType.MAIN_TAB_CHANGE) setupTabs();
    }

    /**
     * No thread mode is given, so this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onPlaybackStateEvent(PlaybackStateEvent event) {
        updateNowPlaying();
    }

    private void updateNowPlaying() {
        Song song = PlaybackManager.getCurrentSong();
        // Falls back to the song stored in preferences when nothing is loaded. A cursorId of -1
        // hides the bar, and the fallback must be non-null or the next line throws.
        if (song == null) song = AppPreferences.getCurrentSong(this);
        llNowPlaying.setVisibility(song.cursorId == -1 ? View.GONE : View.VISIBLE);
        tvNowPlaying.setText(song.title);
    }

    @OnClick(R.id.ll_now_playing)
    void openPlayer() {
        startActivity(new Intent(this, PlayerActivity.class));
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The top back-stack entry's name is used as a fragment tag to find the details screen;
        // the result is null when the stack is empty.
        Fragment details = fm.getBackStackEntryCount() == 0 ? null
                : fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        if (details instanceof BaseFragment && ((BaseFragment) details).onBackPressed()) return;
        Fragment tab = currentTab();
        // In the folders tab, back first leaves a folder's contents for the folder list before the
        // tab's own handling.
        if (tab instanceof FolderFragment && !((FolderFragment) tab).folderListVisible) {
            ((FolderFragment) tab).showFolderList();
            return;
        }
        if (tab instanceof BaseFragment && ((BaseFragment) tab).onBackPressed()) return;
        // Next, a fragment nested inside the tab is popped if there is one.
        if (tab != null && tab.getChildFragmentManager().popBackStackImmediate()) return;
        // A details screen may still use its activity after asking for back, so it closes on the next loop.
        if (details instanceof BaseFragment) fm.popBackStack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanProgress(String folderPath) {
    }

    @Override
    public void onScanFinished(List<Song> songList) {
    }

    /**
     * Maps page positions to tab kinds. Because getItemId returns the kind, each page's fragment
     * tag follows its tab kind and not its position.
     */
    private class TabAdapter extends FragmentPagerAdapter {
        private final List<Integer> tabs;

        TabAdapter(List<Integer> tabs) {
            super(getSupportFragmentManager());
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (tabs.get(position)) {
                case 0: return SongsFragment.newInstance();
                case 1: return AlbumFragment.newInstance();
                case 2: return ArtistFragment.newInstance();
                case 3: return PlaylistFragment.newInstance();
                case 4: return FolderFragment.newInstance();
                // Covers kind 5 and any other value.
                default: return SettingsFragment.newInstance();
            }
        }

        @Override
        public long getItemId(int position) {
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles array is indexed by tab kind, so it needs entries 0 to 5.
            return getResources().getStringArray(R.array.titles)[tabs.get(position)];
        }
    }
}
