/*
 * Shows, in a dialog, the songs of the one Folder passed in as a parcelable argument. onCreateView
 * binds and themes the view. onViewCreated then builds a SongAdapter over this fragment's songs
 * list, and loadSongs fills that list for the folder id using the user's sort settings. While
 * resumed, the fragment listens for media events on a BaseMusicActivity host, and most callbacks
 * just refresh the adapter. An empty list switches on the no-data views, and an ad replaces the
 * placeholder image when one is showing.
 */
package com.obralix.music.ui.exclude;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.listener.MediaListener;
import com.obralix.music.ui.base.BaseMusicActivity;
import com.obralix.music.ui.songs.SongAdapter;
import com.obralix.music.ui.theme.ThemeColors;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.GradientUtils;

import java.util.ArrayList;
import java.util.List;

public class SongsIncludeExclueFragment extends DialogFragment implements MediaListener {
    private Context context;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.rv_songs)
    RecyclerView rvSongs;
    private SongAdapter adapter;
    /**
     * The adapter is created with this instance, and setSongs refills it in place rather than
     * assigning a new list.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.tv_title_dialog_song_in_folder)
    TextView tvTitleDialogSongInFolder;
    private Unbinder unbinder;
    private ThemeColors currentTheme;

    private Folder folder;

    public static SongsIncludeExclueFragment newInstance(Folder folder) {
        Bundle args = new Bundle();
        // The key "folder" must match the one read back in onCreateView.
        args.putParcelable("folder", folder);
        SongsIncludeExclueFragment fragment = new SongsIncludeExclueFragment();
        // STYLE_NO_TITLE removes the dialog's own title bar; the heading is shown in
        // tvTitleDialogSongInFolder instead.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to full width with content height only when getDialog() gives a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_include_exclude_detail_songs, container, false);
        unbinder = ButterKnife.bind(this, view);
        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);
        context = getActivity();
        // folder must be set here, before onViewCreated, because loadSongs reads its id. The
        // heading is the title string, a space and the quoted folder name; for a folder named
        // Music it reads as the title followed by 'Music'.
        folder = getArguments().getParcelable("folder");
        tvTitleDialogSongInFolder.setText(getString(R.string.s_dialog_song_detail_title) + " '" + folder.getName() + "'");
        // Selecting the TextView lets it scroll if its layout gives it a marquee ellipsize.
        tvTitleDialogSongInFolder.setSelected(true);
        applyTheme(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the adapter must exist before loadSongs, since setSongs calls
        // adapter.refresh().
        setupRecyclerView();
        loadSongs();
    }

    public void loadSongs() {
        // Sort key and direction are read from AppPreferences on each call, so a reload picks up a
        // changed sort.
        List<Song> songList = DataManager.getInstance().getGreenDAOHelper().getSongListInFolder(
                folder.getId(), AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context));
        setSongs(songList);
    }

    private void setupRecyclerView() {
        adapter = new SongAdapter(context, songs, null);
        rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSongs.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // This registration is undone in onPause(). The refresh picks up changes made while the fragment
        // was not listening.
        if (getActivity() instanceof BaseMusicActivity) {
            ((BaseMusicActivity) getActivity()).addMediaListener(this);
            refreshSongAdapter();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof BaseMusicActivity) {
            ((BaseMusicActivity) getActivity()).removeMediaListener(this);
        }
    }

    // Shows the loaded ad in the empty view, otherwise the placeholder image
    public void updateNoDataView() {
        try {
            if (AppConfig.adsEnabled) {
                // Acts only when ads are enabled, the list is empty and the user visible hint holds.
                if (songs.isEmpty() && getUserVisibleHint()) {
                    // The ad is moved in only when the shared AdsHelper has an ad view that is
                    // VISIBLE, and then the placeholder image is hidden. Any exception is printed
                    // and the views stay as they are.
                    if (AdsHelper.instance != null && AdsHelper.instance.getAdView() != null
                            && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) {
                        AdsHelper.instance.showAds(llAdsContainerEmptySong);
                        ivSongNoSong.setVisibility(View.GONE);
                    } else {
                        ivSongNoSong.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // Everything is shown first, and updateNoDataView may then hide the image again in
            // favour of an ad.
            updateNoDataView();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
    }

    public void setSongs(List<Song> songs) {
        // A null input leaves the list empty, which turns on the empty view below.
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        adapter.refresh();
        setEmptyViewVisible(this.songs.isEmpty());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void applyTheme(View rootView) {
        ThemeColors newTheme = ThemeManager.getInstance().getCurrentTheme();
        // The background is rebuilt only on the first call or when the theme has changed.
        // currentTheme is updated only when a root view is given, so a call with a null view
        // leaves the next call to try again.
        if (currentTheme == null || !newTheme.equals(currentTheme)) {
            if (rootView != null) {
                currentTheme = newTheme;
                // The drawable is built from the theme's primaryColor and alphaPrimaryColor.
                Drawable bgDiaLog = GradientUtils.createGradientDrawable(context, newTheme.primaryColor, newTheme.alphaPrimaryColor);
                rootView.setBackground(bgDiaLog);
            }
        }
    }

    @Override
    public void onDataChanged() {
        refreshSongAdapter();
    }

    @Override
    public void onMediaChanged() {
        refreshSongAdapter();
    }

    @Override
    public void onSongListChanged() {
        refreshSongAdapter();
    }

    @Override
    public void onFavoriteChanged() {
        refreshSongAdapter();
    }

    @Override
    public void onPlayingChanged() {
        refreshSongAdapter();
    }

    @Override
    public void onLibraryChanged() {
        refreshSongAdapter();
    }

    private void refreshSongAdapter() {
        // adapter is null until onViewCreated, so callbacks that arrive earlier are ignored.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Stop and idle events leave the list untouched.
     */
    @Override
    public void onMediaStopped() {

    }

    @Override
    public void onMediaIdle() {

    }
}
