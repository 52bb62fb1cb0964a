/*
 * Hosts the screen for excluding and including song folders. Setup places an
 * ExcludeFoldersFragment in fr_exclude_folder. After that, the title and the save item follow
 * whichever folder fragment is currently found. updateTitleAndMenu recomputes them when the menu
 * is inflated and on every back stack change. A save tap goes to the same fragment that chose the
 * title. Leaving a screen by back or up reloads the exclude folder list.
 */
package com.obralix.music.ui.exclude;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseMusicActivity;
import com.obralix.music.ui.exclude.item.exclude.ExcludeFoldersFragment;
import com.obralix.music.ui.exclude.item.include.IncludeFoldersFragment;
import com.obralix.music.utils.FragmentNavigator;

import java.lang.reflect.Field;

public class ExcludeSongActivity extends BaseMusicActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbarExcludeSongs;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(com.utility.R.id.container)
    View container;
    /**
     * Null until onCreateOptionsMenu runs, so every method that touches it checks for null first.
     */
    private MenuItem mItemSave;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_songs);
        ButterKnife.bind(this);
        mContext = this;
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarExcludeSongs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Let a long toolbar title scroll as a marquee
        try {
            // Reaches the toolbar's private title view by reflection. If the field is absent or
            // not accessible, the exception is swallowed and the title keeps its default look.
            Field f = toolbarExcludeSongs.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView mTitleTextView = (TextView) f.get(toolbarExcludeSongs);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleTextView.setFocusable(true);
            mTitleTextView.setFocusableInTouchMode(true);
            mTitleTextView.requestFocus();
            mTitleTextView.setSingleLine(true);
            mTitleTextView.setSelected(true);
            // A limit of -1 makes the marquee repeat without end.
            mTitleTextView.setMarqueeRepeatLimit(-1);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        getSupportActionBar().setTitle(R.string.act_title_exclude_song);
        setupContainer(container);
        // The exclude fragment goes into fr_exclude_folder, the container that updateTitleAndMenu,
        // onOptionsItemSelected and refreshExcludeFolders look up.
        FragmentNavigator.replaceFragment(
                ExcludeFoldersFragment.newInstance(), false, "FOLDER_EXCLUDE",
                getSupportFragmentManager(), R.id.fr_exclude_folder);
        // Each back stack change re-applies the title and save item, so they stay in
        // step with the fragment currently shown.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onFolderChanged);
    }

    private void onFolderChanged() {
        updateTitleAndMenu();
    }

    /**
     * fr_normal_folder is checked first, so an IncludeFoldersFragment there wins: the title
     * becomes the include title and the icon ic_hide. Otherwise an ExcludeFoldersFragment in
     * fr_exclude_folder gives the exclude title and ic_show. In both cases the save item's
     * visibility follows that fragment's shouldHideSaveAction. If neither fragment matches, title
     * and item stay unchanged.
     */
    private void updateTitleAndMenu() {
        // Check if Normal Folders Fragment
        Fragment includeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_normal_folder);
        if (includeFragment != null && includeFragment instanceof IncludeFoldersFragment) {
            getSupportActionBar().setTitle(R.string.act_title_include_song);
            if (mItemSave != null) {
                mItemSave.setIcon(R.drawable.ic_hide);
                mItemSave.setVisible(!((IncludeFoldersFragment) includeFragment).shouldHideSaveAction());
            }
            return;
        }

        // Check if Exclude Folders Fragment
        Fragment excludeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
        if (excludeFragment != null && excludeFragment instanceof ExcludeFoldersFragment) {
            getSupportActionBar().setTitle(R.string.act_title_exclude_song);
            if (mItemSave != null) {
                mItemSave.setIcon(R.drawable.ic_show);
                mItemSave.setVisible(!((ExcludeFoldersFragment) excludeFragment).shouldHideSaveAction());
            }
        }
    }

    /**
     * Lets a fragment toggle the save item directly. A call before the menu exists is dropped, and
     * the next updateTitleAndMenu resets visibility from the fragment's own shouldHideSaveAction
     * anyway.
     */
    public void setSaveMenuHidden(boolean needHide) {
        if (mItemSave != null) {
            mItemSave.setVisible(!needHide);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_include_exclude, menu);
        // The item must be captured before updateTitleAndMenu runs, because that method skips the
        // icon and visibility while mItemSave is null.
        mItemSave = menu.findItem(R.id.action_save);
        updateTitleAndMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Exclusion menu
        if (id == R.id.action_save) {
            // Check if Include Folders Fragment
            Fragment includeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_normal_folder);
            // The precedence matches updateTitleAndMenu: the include fragment takes the save
            // action if present, otherwise the exclude fragment does. If neither is present, the
            // tap falls through to the superclass.
            if (includeFragment != null && includeFragment instanceof IncludeFoldersFragment) {
                ((IncludeFoldersFragment) includeFragment).onSaveAction();
                return true;
            }

            // Check if Exclude Folders Fragment
            Fragment excludeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
            if (excludeFragment != null && excludeFragment instanceof ExcludeFoldersFragment) {
                ((ExcludeFoldersFragment) excludeFragment).onSaveAction();
                return true;
            }
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through onBackPressed, so up and back pop the fragment stack the same way
        // before the default up handling runs.
        onBackPressed();
        refreshExcludeFolders();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void loadBanner() {
        // This screen's ads go into the bottom bar bound from ll_banner_bottom.
        showBanner(llBannerBottom);
    }

    public void refreshExcludeFolders() {
        Fragment excludeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
        // instanceof is false for null, so nothing happens when fr_exclude_folder holds no
        // fragment.
        if (excludeFragment instanceof ExcludeFoldersFragment) {
            ((ExcludeFoldersFragment) excludeFragment).refreshFolders();
        }
    }

    @Override
    public void onBackPressed() {
        // super pops the back stack first, and only then is the exclude folder list refreshed.
        super.onBackPressed();
        refreshExcludeFolders();
    }
}
