/*
 * Shows the user's playlists with search, sort, pull-to-refresh and an empty state that can hold
 * an ad, and lets the user create a playlist or open one in a details pane. The fragment is the
 * view for a presenter: it calls loadPlaylists, search and createPlaylist, and the presenter
 * answers through onPlaylistsLoaded, which refills the list the adapter shares. It also borrows
 * the host activity's floating action menu and hides it while the tab is off screen or a details
 * pane is open. The presenter is attached in onCreateView, and the first load runs from
 * onViewCreated, after the views are bound.
 */
package com.obralix.music.ui.playlist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.helper.PlaylistMenuHelper;
import com.obralix.music.helper.SortDialogHelper;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.details.PlaylistDetailsFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentNavigator;
import com.obralix.music.utils.GradientUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment implements PlaylistView {


    @BindView(R.id.ib_song_search)
    ImageView ibPlayListSearch;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvPlayListSearch;
    @BindView(R.id.txt_search_title)
    TextView tvPlayListSearchTitle;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlPlayListSearch;
    @BindView(R.id.box_search)
    View boxPlayListSearch;

    @BindView(R.id.btn_sort_list)
    View btnSortList;

    @BindView(R.id.rv_playlist)
    RecyclerView rvPlaylist;
    @BindView(R.id.swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshPlaylist;
    @BindView(R.id.iv_no_data)
    ImageView ivPlaylistNoPlaylist;
    @BindView(R.id.tv_no_data)
    TextView tvPlaylistNoPlaylist;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlaylist;


    /**
     * Owned by MainActivity and shared with it. It stays null when the host is any other activity,
     * so every use outside onCreateView depends on that host.
     */
    private FloatingActionMenu fabMenu;

    private View rootView;
    private Unbinder unbinder;

    private PlaylistPresenter presenter;
    private PlaylistAdapter adapter;
    private MaterialDialog addPlaylistDialog;
    private PlaylistDetailsFragment detailsFragment;
    private PlaylistMenuHelper playlistMenuHelper;
    private SortDialogHelper sortDialogHelper;

    private Context context;

    /**
     * This same instance is handed to the adapter, so it is only ever cleared and refilled in
     * place, never reassigned.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Holds the last query typed. While it is non-empty, onPlaylistsLoaded leaves the title
     * without a count.
     */
    private String searchText = "";


    /**
     * Puts an empty argument bundle on the fragment. Nothing reads arguments back in this class.
     */
    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();

        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is read once and reused for the lifetime of the fragment. The sort helper is
        // built here, so it survives view recreation.
        context = getContext();
        sortDialogHelper = new SortDialogHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made and attached for each view creation. onDestroyView detaches it.
        presenter = new PlaylistPresenter(context);
        presenter.attachView(this);
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        ivPlaylistNoPlaylist.setImageResource(R.drawable.ic_no_playlist);
        tvPlaylistNoPlaylist.setText(R.string.tab_playlist_no_playlist);

        if (isAdded() && getActivity() instanceof MainActivity) {

            fabMenu = ((MainActivity) getActivity()).fabCreatePlaylist;
            // The menu lives in the activity, so its listeners are re-pointed at this fragment
            // instance on each view creation.
            fabMenu.findViewById(R.id.fab_add_playlist).setOnClickListener(this::onAddPlaylistClick);

            // Picks the smart-playlist icon from the stored preference: when smart playlists are
            // shown, the button offers to hide them, and the other way round.
            if (AppPreferences.isSmartPlaylistShown(context)) {
                ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_hide_playlist);
            } else {
                ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_show_playlist);
            }
            fabMenu.findViewById(R.id.fab_smart_playlist).setOnClickListener(this::onSmartPlaylistClick);
        }

        // Setting the restored text fires the bound text watcher, so searchText and the
        // presenter's search are restored too. onPlayListSearch then toggles the search bar.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("searchText"))) {
            actvPlayListSearch.setText(savedInstanceState.getString("searchText"));
            onPlayListSearch();
        }
        return rootView;
    }

    private void onAddPlaylistClick(View v) {
        showAddPlaylistDialog();
        fabMenu.close(true);
    }

    private void onSmartPlaylistClick(View v) {
        // Flips the stored preference and swaps the icon to match. It then reloads, because the
        // presenter builds the list from that preference.
        if (AppPreferences.isSmartPlaylistShown(context)) {
            AppPreferences.hideSmartPlaylist(context);
            ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_show_playlist);
        } else {
            AppPreferences.showSmartPlaylist(context);
            ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_hide_playlist);
        }
        presenter.loadPlaylists();
        fabMenu.close(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bound views are null once unbind has run, and the state can be saved after
        // onDestroyView.
        if (actvPlayListSearch != null)
            outState.putString("searchText", actvPlayListSearch.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the menu is still null, and these early calls are ignored. On
        // becoming visible, the menu comes back only when no fragment occupies the details
        // container.
        if (fabMenu != null) {
            if (!isVisibleToUser) fabMenu.setVisibility(View.GONE);
            else {
                if (getFragmentManager().findFragmentById(R.id.fr_playlist_details) == null)
                    fabMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvPlayListSearchTitle.setText(R.string.title_search_playlist);
        actvPlayListSearch.setHint(R.string.title_search_playlist);

        // The adapter gets this fragment as its listener. Row taps and menu taps come back through
        // onPlaylistClicked and onPlaylistMenuClick.
        adapter = new PlaylistAdapter(context, playlists, this);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvPlaylist.setAdapter(adapter);

        swipeRefreshPlaylist.setOnRefreshListener(this::onRefresh);

        // This is the first load. Its result also stops the refresh spinner, which covers
        // pull-to-refresh via onRefresh.
        presenter.loadPlaylists();

        setupSearch();
    }

    private void onRefresh() {
        presenter.loadPlaylists();
    }

    private void setupSearch() {
        GradientUtils.setSearchMode(getActivity(), false);
        actvPlayListSearch.getBackground()
                .setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

        actvPlayListSearch.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * All five of these IME actions run the same search. The method returns false, so the editor's
     * default handling for the action still runs.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {

            filterPlaylists(actvPlayListSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(getActivity(), false);

            // The refocus is posted 200 ms later, so it runs after the keyboard has been hidden.
            // focusSearch checks for null because the view may be unbound by then.
            new Handler().postDelayed(this::focusSearch, 200);
        }
        return false;
    }

    private void focusSearch() {
        if (actvPlayListSearch != null)
            actvPlayListSearch.requestFocus();
    }

    private void filterPlaylists(String term) {
        presenter.search(term);
    }

    /**
     * The sort button is hidden while the list is empty, since there is nothing to order. Showing
     * the empty state also asks for an ad in its container.
     */
    private void showEmptyState(boolean isActive) {
        if (isActive) {
            btnSortList.setVisibility(View.GONE);
            tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlaylist.setVisibility(View.VISIBLE);
            refreshAds();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvPlaylistNoPlaylist.setVisibility(View.GONE);
            ivPlaylistNoPlaylist.setVisibility(View.GONE);
            llAdsContainerEmptyPlaylist.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAds() {
        super.refreshAds();

        try {
            // Nothing happens unless ads are on and the tab is visible to the user. Any exception
            // is printed and swallowed, so ad failures never reach the caller.
            if (AppConfig.adsEnabled && getUserVisibleHint()) {
                /*----------Ads on Empty List----------*/
                if (detailsFragment != null && detailsFragment.isVisible()) {
                    detailsFragment.refreshAds();
                } else if (playlists.isEmpty() && llAdsContainerEmptyPlaylist != null) {
                    try {
                        // The placeholder image gives way to the shared ad view only when that
                        // view exists and is visible. If not, the image stays shown.
                        if (AdsHelper.instance != null
                                && AdsHelper.instance.getAdView() != null
                                && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) {
                            ivPlaylistNoPlaylist.setVisibility(View.GONE);
                            AdsHelper.instance.showAds(llAdsContainerEmptyPlaylist);
                        } else {
                            ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onPlaylistsLoaded(List<Playlist> playlists) {
        // Any reply stops a running pull-to-refresh spinner, whether the refresh or something else
        // triggered the load.
        if (swipeRefreshPlaylist.isRefreshing()) swipeRefreshPlaylist.setRefreshing(false);

        this.playlists.clear();
        // A null result is treated as an empty list.
        if (playlists != null) this.playlists.addAll(playlists);

        adapter.notifyDataSetChanged();
        if (this.playlists.isEmpty()) {
            tvPlayListSearchTitle.setText(R.string.title_search_playlist);
            actvPlayListSearch.setHint(R.string.title_search_playlist);
            showEmptyState(true);

        } else {
            showEmptyState(false);
            // The title shows the total count only when no search is active. For example, 3
            // playlists with an empty query give the title and hint "<title> (3)". During a search
            // they keep their last text.
            if (TextUtils.isEmpty(searchText)) {
                tvPlayListSearchTitle.setText(context.getString(R.string.title_search_playlist) + " (" + this.playlists.size() + ")");
                actvPlayListSearch.setHint(context.getString(R.string.title_search_playlist) + " (" + this.playlists.size() + ")");
            }
        }
    }

    @Override
    public void onPlaylistClicked(Playlist playlist) {
        // A new details fragment is made for each tap. This reference is what refreshAds and
        // onBackPressed look at.
        detailsFragment = PlaylistDetailsFragment.newInstance(playlist.getId());
        fabMenu.setVisibility(View.GONE);
        FragmentNavigator.addFragment(detailsFragment, true, "PLAYLIST_DETAILS", getFragmentManager(), R.id.fr_playlist_details);
    }

    @Override
    public void onPlaylistMenuClick(View v, Playlist playlist, int pos) {
        // The menu helper is made on first use and reused for later rows.
        if (playlistMenuHelper == null) playlistMenuHelper = new PlaylistMenuHelper(context);
        playlistMenuHelper.show(v, playlist);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListPlayList() {
        sortDialogHelper.show(btnSortList, "PLAYLIST");
    }

    /**
     * Returns early if the dialog is already open, so repeated taps don't stack dialogs.
     */
    void showAddPlaylistDialog() {
        if ((addPlaylistDialog != null && addPlaylistDialog.isShowing())) return;
        // With autoDismiss off and cancelable off, the dialog closes only through the two handlers
        // below. This lets a rejected name keep it open.
        addPlaylistDialog = new MaterialDialog.Builder(context)
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), "",
                        (dialog, input) -> onInputChanged(dialog, input))
                .negativeText(R.string.msg_cancel)
                .onNegative(this::onAddPlaylistCancel)
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive(this::onAddPlaylistConfirm)
                .build();

        // Stops the keyboard from switching to full-screen extract editing, for example in
        // landscape.
        addPlaylistDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        addPlaylistDialog.show();
    }

    private static void onInputChanged(MaterialDialog dialog, CharSequence input) {
    }

    private void onAddPlaylistCancel(MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * The name is trimmed before checking, so "  Rock " becomes "Rock". A blank name or one the
     * presenter reports as taken shows a toast and leaves the dialog open. Only an accepted name
     * creates the playlist and closes it.
     */
    private void onAddPlaylistConfirm(MaterialDialog dialog, DialogAction which) {
        String playlistName = dialog.getInputEditText().getText().toString().trim();

        if (playlistName.isEmpty()) {
            GradientUtils.showToast(context, R.string.msg_playlist_name_empty);
            return;
        }

        if (presenter.isPlaylistNameTaken(playlistName)) {
            GradientUtils.showToast(context, R.string.msg_playlist_name_exist);
            return;
        }

        presenter.createPlaylist(playlistName);
        dialog.dismiss();
    }

    @OnClick(R.id.btn_clear_search_text)
    void onCleaPlayListSearch() {
        // The first tap clears the text, which fires the text watcher and searches with an empty
        // term. A tap on an already empty field closes the search bar and makes the search icon
        // clickable again.
        if (actvPlayListSearch.getText() != null && !actvPlayListSearch.getText().toString().isEmpty()) {
            actvPlayListSearch.setText(null);
        } else {

            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            rlPlayListSearch.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(true);
            GradientUtils.setSearchMode(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onPlayListSearch() {

        // This toggles the search bar. Opening it focuses the field and disables the icon's click.
        // Closing it shows the title again.
        if (rlPlayListSearch.getVisibility() == View.GONE) {
            rlPlayListSearch.setVisibility(View.VISIBLE);
            actvPlayListSearch.requestFocus();
            GradientUtils.setSearchMode(getActivity(), true);
            tvPlayListSearchTitle.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(false);
        } else {
            rlPlayListSearch.setVisibility(View.GONE);
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            GradientUtils.setSearchMode(getActivity(), false);
        }

    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onPlayListTextChanged(CharSequence s, int start, int before, int count) {
        // The search runs on every keystroke, not just on the IME action.
        searchText = s.toString();
        filterPlaylists(s.toString());
    }

    @Override
    public synchronized boolean onBackPressed() {
        // Drops the details reference, so refreshAds stops forwarding to a pane that is closing.
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; no view field may be used after this. Detaching pairs with
        // attachView in onCreateView.
        unbinder.unbind();
        presenter.detachView();
    }
}
