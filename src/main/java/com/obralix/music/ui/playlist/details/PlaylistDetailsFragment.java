/*
 * Shows the songs of one playlist, whose id comes from the fragment arguments, and offers sorting,
 * refresh, shuffle-play, copying to a new playlist and adding songs. The lifecycle sets the order:
 * onCreate reads the id, onCreateView creates the presenter and binds the views, onViewCreated
 * connects the adapter and asks the presenter to load. The presenter answers through
 * onPlaylistLoaded, which refills the one songs list that the adapter, playback and the song menu
 * all read. An empty list switches to a no-song state that may show an ad. onDestroyView releases
 * the bindings and the presenter.
 */
package com.obralix.music.ui.playlist.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.helper.SongMenuHelper;
import com.obralix.music.helper.SortDialogHelper;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.pservices.loader.CmrLastAdded;
import com.obralix.music.pservices.loader.CmrMostPlayed;
import com.obralix.music.ui.base.BaseMusicFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.playlist.PlaylistAddSongActivity;
import com.obralix.music.ui.songs.SongAdapter;
import com.obralix.music.ui.theme.ThemeColors;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.GradientUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistDetailsFragment extends BaseMusicFragment implements PlaylistDetailsView {

    private PlaylistDetailsPresenter presenter;

    private GreenDAOHelper daoHelper;
    /**
     * This same list instance is given to the adapter, so it is only changed in place with clear
     * and addAll followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private PopupWindow popupMenu;
    private Context context;
    /**
     * Set from each loaded playlist and used as the base of the default name in the copy dialog.
     */
    private String playlistName;
    private SongMenuHelper songContextMenu;
    private long playlistId;

    @BindView(R.id.tv_pl_detail_title)
    TextView tvPlDetailTitle;
    @BindView(R.id.rv_pl_detail)
    RecyclerView rvPlDetail;
    @BindView(R.id.swipe_refresh_pl_detail)
    SwipeRefreshLayout swipeRefreshPlDetail;
    @BindView(R.id.iv_no_data)
    ImageView ivPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.tv_no_data)
    TextView tvPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_add)
    ImageView ivPlDetailAdd;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlDetail;

    private Unbinder unbinder;
    private SortDialogHelper sortPopup;
    private MaterialDialog createPlaylistDialog;

    public static PlaylistDetailsFragment newInstance(long pId) {
        Bundle b = new Bundle();
        b.putLong("playlistId", pId);
        PlaylistDetailsFragment f = new PlaylistDetailsFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        playlistId = getArguments().getLong("playlistId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new presenter is made for every view creation and destroyed in onDestroyView, so its
        // life matches the view's.
        presenter = new PlaylistDetailsPresenter(context);
        presenter.attachView(this);
        View root = inflater.inflate(R.layout.fragment_playlist_details, container, false);
        unbinder = ButterKnife.bind(this, root);

        sortPopup = new SortDialogHelper(context);
        daoHelper = DataManager.getInstance().getGreenDAOHelper();

        ivPlDetailNoSong.setImageResource(R.drawable.ic_no_song);
        tvPlDetailNoSong.setText(R.string.tab_pl_detail_no_song);

        return root;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View v) {
        sortPopup.show(v, "SONG");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * The adapter must be set before loadPlaylist, because the load result is delivered through
     * notifyDataSetChanged on that adapter.
     */
    public void setupViews() {
        songAdapter = new SongAdapter(context, songs, this);
        songAdapter.setPlaylistId(playlistId);

        rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
        rvPlDetail.setAdapter(songAdapter);

        presenter.loadPlaylist(playlistId);

        swipeRefreshPlDetail.setOnRefreshListener(this::refreshPlaylist);

        // history, most played and recently added cannot take new songs
        if (playlistId == Playlist.HISTORY
                || playlistId == Playlist.MOST_PLAYED
                || playlistId == Playlist.LAST_ADDED) {
            ivPlDetailAdd.setVisibility(View.GONE);
        }
    }

    private void refreshPlaylist() {
        presenter.loadPlaylist(playlistId);
    }

    /**
     * Does nothing while a copy dialog is already showing. The dialog cannot be cancelled by touch
     * and does not close itself on button clicks, so an invalid name keeps it open. The input
     * callback is left empty because the text is read when the positive button is pressed.
     */
    private void showCopyPlaylistDialog() {
        if (createPlaylistDialog != null && createPlaylistDialog.isShowing()) {
            return;
        }
        String playlistNameDefault = context.getString(R.string.lbl_copy_of) + " " + playlistName;
        createPlaylistDialog = new MaterialDialog.Builder(context)
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), playlistNameDefault, (dialog, input) -> {
                    //do nothing here
                })
                .negativeText(R.string.msg_cancel)
                .onNegative(this::onCopyDialogCancel)
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive(this::onCopyDialogConfirm)
                .build();
        createPlaylistDialog.show();
    }

    /**
     * The keyboard is hidden before dismissing, while the input field is still available.
     */
    private void onCopyDialogCancel(MaterialDialog dialog, DialogAction dialogAction) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * The name is trimmed first, so a name of only spaces counts as empty. An empty or taken name
     * shows a toast and leaves the dialog open; only a successful copy closes it.
     */
    private void onCopyDialogConfirm(MaterialDialog dialog, DialogAction dialogAction) {
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            GradientUtils.showToast(context, R.string.msg_playlist_name_empty);
            return;
        }
        if (presenter.isPlaylistNameTaken(name)) {
            GradientUtils.showToast(context, R.string.msg_playlist_name_exist);
        } else {
            presenter.copyPlaylist(name);
            dialog.dismiss();
        }
    }

    @SuppressLint("RestrictedApi")
    private void showPlaylistMenu() {
        // Any open popup is closed before a new one is built, so the popupMenu field that the
        // click handlers dismiss always refers to the popup on screen.
        if (popupMenu != null) popupMenu.dismiss();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_playlist, null);
        showPopupMenu(ivPlMore, contentView);
        ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();
        contentView.findViewById(R.id.menu_shuffle_all).setBackgroundResource(colors.itemBackgroundRes);
        contentView.findViewById(R.id.menu_shuffle_all).setOnClickListener(this::onShuffleAllClicked);
        contentView.findViewById(R.id.menu_save_as).setBackgroundResource(colors.itemBackgroundRes);
        contentView.findViewById(R.id.menu_save_as).setOnClickListener(this::onSaveAsClicked);
    }

    private void onShuffleAllClicked(View view) {
        popupMenu.dismiss();
        PlaybackManager.playAll(songs, true);
    }

    private void onSaveAsClicked(View view) {
        popupMenu.dismiss();
        showCopyPlaylistDialog();
    }

    /**
     * The popup is focusable and has a transparent background, and together with outside-touchable
     * this lets a tap outside close it. It opens below the anchor when the anchor is too near the
     * top of the screen to fit about four items above it, and above the anchor otherwise. Example:
     * with an item size of 48 px the threshold is 192; an anchor 40 px tall with its top at 100
     * gives 100 < 232, so the popup opens below, at y = 140 minus the arrow size.
     */
    private void showPopupMenu(View anchor, View contentView) {
        popupMenu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        // The cast requires the context to be an Activity; the screen height is needed to measure
        // the upward placement from the bottom edge.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int threshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item)
                * 4;
        int arrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        if (anchorRect.top < threshold + anchor.getHeight()) {
            popupMenu.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, anchor.getWidth() / 2, anchorRect.bottom - arrow);
        } else {
            // With bottom gravity the y offset counts up from the screen's bottom edge, so the
            // popup's bottom sits just above the anchor's top, less the arrow.
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, anchor.getWidth() / 2,
                    metrics.heightPixels - anchorRect.top - arrow);
        }
    }

    /**
     * Showing the empty state also calls refreshAds, which may hide the image again in favour of
     * an ad.
     */
    private void showEmptyState(boolean isShow) {
        if (isShow) {
            tvPlDetailNoSong.setVisibility(View.VISIBLE);
            ivPlDetailNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);
            refreshAds();
        } else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            ivPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        try {
            // The ad is considered only when ads are enabled, the list is empty and the fragment
            // is visible to the user. If the shared ad view is visible, it replaces the no-song
            // image; otherwise the image stays. Any exception is printed and ignored, so an ad
            // failure never breaks the screen.
            if (AppConfig.adsEnabled && songs.isEmpty() && getUserVisibleHint()) {
                if (AdsHelper.instance != null && AdsHelper.instance.getAdView() != null
                        && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) {
                    ivPlDetailNoSong.setVisibility(View.GONE);
                    AdsHelper.instance.showAds(llAdsContainerEmptyPlDetail);
                } else {
                    ivPlDetailNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaylistLoaded(Playlist playlist) {
        // The refresh spinner stops even when the playlist is null. In that case the song list
        // keeps its old contents, and the empty state is still judged from it.
        if (swipeRefreshPlDetail.isRefreshing()) swipeRefreshPlDetail.setRefreshing(false);
        if (playlist != null) {
            playlistName = playlist.getShowedPlaylistName();
            tvPlDetailTitle.setText(playlist.getShowedPlaylistName());
            songs.clear();
            List<Song> data = null;
            // History is sorted by the DAO. Most played and recently added come from loaders and
            // are sorted here in memory with the same saved preferences, so all lists follow the
            // one sort setting.
            if (playlist.getId() == Playlist.HISTORY) {
                data = DataManager.getInstance().getGreenDAOHelper().getSongListInHistory(
                        AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context));
            } else if (playlist.getId() == Playlist.MOST_PLAYED) {
                data = CmrMostPlayed.getSongs(context);
                sortSongs(data, AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context));
            } else if (playlist.getId() == Playlist.LAST_ADDED) {
                data = CmrLastAdded.getSongs(context);
                sortSongs(data, AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context));
            } else {
                data = daoHelper.getSongListOfPlaylist(playlist.getId(),
                        AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context));
            }
            songs.addAll(data == null ? new ArrayList<>() : data);
            songAdapter.notifyDataSetChanged();
        }
        if (songs.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    /**
     * The parameter shadows the songs field, so this sorts the list it is given. Each key gives a
     * long difference that is reduced to its sign, and descending order flips that sign. Example:
     * durations 3000 and 5000 give -2000, so -1; descending gives 1 and the longer song comes
     * first. A sort value not matched here gives 0 for every pair, and because Collections.sort is
     * stable the incoming order is kept.
     */
    private void sortSongs(List<Song> songs, SongSort songSort, boolean isDescending) {
        Collections.sort(songs, (baseSong, t1) -> {
            long sortResult = 0;
            if (songSort == SongSort.NAME) {
                sortResult = baseSong.title.compareTo(t1.title);
            } else if (songSort == SongSort.ALBUM) {
                sortResult = baseSong.albumName.compareTo(t1.albumName);
            } else if (songSort == SongSort.ARTIST) {
                sortResult = baseSong.artistName.compareTo(t1.artistName);
            } else if (songSort == SongSort.DURATION) {
                sortResult = baseSong.duration - t1.duration;
            } else if (songSort == SongSort.DATE_MODIFIED) {
                sortResult = baseSong.dateModified - t1.dateModified;
            }
            if (isDescending) {
                sortResult = -sortResult;
            }
            if (sortResult > 0) {
                return 1;
            } else if (sortResult < 0) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    @Override
    public void onPlaylistCopied() {
        GradientUtils.showToast(context, R.string.msg_playlist_copy_ok);
        // After a copy the screen goes back, which also shows the create-playlist button again.
        onBack();
    }

    @Override
    public void onSongClick(Song s, int pos) {
        PlaybackManager.playQueue(songs, pos, true);
    }

    @Override
    public void onSongMenuClick(View view, Song s, int pos) {
        // The menu helper is made on first use and reused after that; it receives the whole
        // current list along with the tapped song.
        if (songContextMenu == null) {
            songContextMenu = new SongMenuHelper(context, getFragmentManager());
        }
        songContextMenu.show(view, s, pos, songs);
    }

    @OnClick(R.id.ib_pl_detail_back)
    void onBack() {
        getActivity().onBackPressed();
        ((MainActivity) getActivity()).fabCreatePlaylist.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean handleBackPressed() {
        ((MainActivity) getActivity()).fabCreatePlaylist.setVisibility(View.VISIBLE);
        return super.handleBackPressed();
    }

    @OnClick(R.id.ib_pl_detail_add)
    void onAddSongToPlaylist() {
        Intent i = new Intent(context, PlaylistAddSongActivity.class);
        // The button that calls this is hidden for history, most played and recently added, so
        // only ordinary playlist ids are sent.
        i.putExtra("PLAYLIST_ID", playlistId);
        context.startActivity(i);
    }

    @OnClick(R.id.ib_pl_detail_more)
    void onShowPlaylistMenu() {
        showPlaylistMenu();
    }

    /**
     * Setting a click listener makes the root view clickable, so taps on empty areas are taken by
     * this layout and do not reach views beneath it.
     */
    @OnClick(R.id.root_container)
    void fakeClick() {

    }

    /**
     * Unbinding clears the view fields before the presenter is destroyed; any later presenter
     * callback would find those fields null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.onDestroy();
    }
}
