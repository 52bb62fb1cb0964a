/*
 * Shows every album on the device as a list or a three-column grid, with swipe-to-refresh, sorting,
 * an in-place search box, an empty state that can host an ad, and a way to open an album's details
 * screen. onCreateView creates and attaches AlbumPresenter, and loadAlbums and search send requests
 * to it. showAlbums takes the result, refills albumList in place, and updates the title count and
 * the empty view. The search text survives recreation under the "searchText" key, and an opened
 * AlbumDetailsFragment is remembered so the back press and the ad logic can reach it.
 */
package com.obralix.music.ui.album.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.helper.PlaylistMenuHelper;
import com.obralix.music.helper.SortDialogHelper;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Album;
import com.obralix.music.ui.album.details.AlbumDetailsFragment;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentNavigator;
import com.obralix.music.utils.GradientUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

/**
 * A Screen shows all devices album
 */

public class AlbumFragment extends BaseFragment implements AlbumView {
    @BindView(R.id.rv_albums)
    RecyclerView rvAlbums;
    @BindView(R.id.swipe_refresh_albums)
    SwipeRefreshLayout swipeRefreshAlbums;
    @BindView(R.id.tv_no_data)
    TextView tvAlbumNoAlbum;
    @BindView(R.id.iv_no_data)
    ImageView ivAlbumNoAlbum;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyAlbum;
    @BindView(R.id.ib_song_search)
    ImageView ibAlbumSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.box_search)
    View boxAlbumSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;

    private AlbumPresenter presenter;
    private Context context;
    private AlbumAdapter adapter;
    private Unbinder unbinder;
    private SortDialogHelper sortMenu;
    private PlaylistMenuHelper albumMenu;
    /**
     * This list is shared with AlbumAdapter, which reads it directly, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<Album> albumList = new ArrayList<>();
    /**
     * Set in openAlbumDetails and cleared in onBackPressed; while it is set, refreshAds hands
     * its work to the details fragment.
     */
    private AlbumDetailsFragment detailsFragment;
    /**
     * Holds the last text typed in the search box; while it is non-empty, showAlbums leaves the
     * title and hint alone.
     */
    private String query = "";


    public static AlbumFragment newInstance() {

        Bundle args = new Bundle();

        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = new AlbumPresenter(context);
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        // Views are bound before the saved text is restored below, so setText already fires
        // onAlbumTextChanged and starts a search.
        unbinder = ButterKnife.bind(this, view);

        ivAlbumNoAlbum.setImageResource(R.drawable.ic_no_album);
        tvAlbumNoAlbum.setText(R.string.tab_album_no_artist);

        sortMenu = new SortDialogHelper(context);
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("searchText"))) {
            actvAlbumSearch.setText(savedInstanceState.getString("searchText"));
            // onAlbumSearch toggles, so this opens the box only if the box is hidden at this
            // point.
            onAlbumSearch();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The text is saved under the key read back in the view-creation method; an empty string
        // is saved but ignored on restore.
        if (actvAlbumSearch != null)
            outState.putString("searchText", actvAlbumSearch.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        tvAlbumSearchTitle.setText(R.string.title_search_album);
        actvAlbumSearch.setHint(R.string.title_search_album);
        boolean gridMode = AppPreferences.isGridViews(context);
        adapter = new AlbumAdapter(context, albumList, this);
        rvAlbums.setLayoutManager(gridMode ? new GridLayoutManager(context, 3) : new LinearLayoutManager(context));
        rvAlbums.setAdapter(adapter);
        // The flag is set after setAdapter, but holders are created on the following layout pass,
        // so they still get the right layout.
        adapter.setGridMode(gridMode);

        presenter.loadAlbums();
        swipeRefreshAlbums.setOnRefreshListener(this::reloadAlbums);

        setupSearch();
    }

    private void reloadAlbums() {
        presenter.loadAlbums();
    }

    private void setupSearch() {
        GradientUtils.setSearchMode(getActivity(), false);
        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener(this::handleSearchAction);
    }

    private boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five editor actions counts as submitting. Returning false leaves the action
        // unconsumed, so the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND) {

            searchAlbums(actvAlbumSearch.getText().toString());
            UtilsLib.showOrHideKeyboard(getActivity(), false);
            // Focus goes back to the search field 200 ms after the keyboard is hidden.
            new Handler().postDelayed(this::focusSearchField, 200);
        }
        return false;
    }

    private void focusSearchField() {
        if (actvAlbumSearch != null)
            actvAlbumSearch.requestFocus();
    }

    private void searchAlbums(String term) {
        presenter.search(term);
    }

    /**
     * Show or hide the empty view depending on whether any album was found
     *
     * @param empty
     */
    private void showEmptyState(boolean empty) {

        if (empty) {
            //Hide sort button
            btnSortList.setVisibility(View.GONE);

            //Show empty view
            tvAlbumNoAlbum.setVisibility(View.VISIBLE);

            ivAlbumNoAlbum.setVisibility(View.VISIBLE);

            //Show Ads view
            llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
            // This runs after the icon was made visible above; refreshAds may hide it again when
            // an ad is ready.
            refreshAds();

        } else {
            //Show sort button
            btnSortList.setVisibility(View.VISIBLE);

            //Hide empty view
            tvAlbumNoAlbum.setVisibility(View.GONE);

            ivAlbumNoAlbum.setVisibility(View.GONE);

            //Hide Ads view
            llAdsContainerEmptyAlbum.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        try {
            if (AppConfig.adsEnabled) {
                // Nothing happens when ads are disabled or getUserVisibleHint() is false. Any exception from the ad
                // code is caught below and only printed.
                if (!getUserVisibleHint()) return;


                //Hide NoAlbum icon when showing ads
                if (detailsFragment != null) {
                    // While a details screen is open, the ad goes to it instead of to this list's
                    // empty view.
                    detailsFragment.refreshAds();
                } else if (albumList.isEmpty()) {
                    // The ad is shown only when the shared AdsHelper instance has a visible view;
                    // otherwise the no-album icon remains the empty state.
                    if (AdsHelper.instance != null && AdsHelper.instance.getAdView() != null
                            && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) { //Check adView not null
                        ivAlbumNoAlbum.setVisibility(View.GONE);
                        AdsHelper.instance.showAds(llAdsContainerEmptyAlbum);
                    } else {
                        ivAlbumNoAlbum.setVisibility(View.VISIBLE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyState() {
        if (albumList.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    @OnClick(R.id.btn_sort_list)
    void sortListAlbum() {
        sortMenu.show(btnSortList, "ALBUM");
    }

    @Override
    public void showAlbums(List<Album> albums) {
        if (swipeRefreshAlbums.isRefreshing()) {
            swipeRefreshAlbums.setRefreshing(false);
        }
        albumList.clear();
        if (albums != null) {
            albumList.addAll(albums);
        }
        DebugLog.loge("mAlbumList: " + albumList.size());
        adapter.notifyDataSetChanged();

        if (albumList.isEmpty()) {
            // An empty result with no query resets the title and hint to the plain string, without
            // a count.
            if (TextUtils.isEmpty(query)) {
                tvAlbumSearchTitle.setText(R.string.title_search_album);
                actvAlbumSearch.setHint(R.string.title_search_album);
            }
            showEmptyState(true);
        } else {
            // With 12 albums and an empty query, the title and hint become the search-album string
            // followed by (12). During a search the old text stays, so the count does not shrink
            // to the number of matches.
            if (TextUtils.isEmpty(query)) {
                tvAlbumSearchTitle.setText(context.getString(R.string.title_search_album) + " (" + albumList.size() + ")");
                actvAlbumSearch.setHint(context.getString(R.string.title_search_album) + " (" + albumList.size() + ")");
            }
            updateEmptyState();
        }
    }

    @Override
    public void setGridMode(boolean gridMode) {
        // A new layout manager plus re-setting the adapter makes the RecyclerView drop its current
        // item views, so the next ones are inflated with the layout that gridMode selects.
        rvAlbums.setLayoutManager(gridMode ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
        rvAlbums.setItemAnimator(new DefaultItemAnimator());
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(gridMode);
    }

    @Override
    public void openAlbumDetails(Album album) {
        // Each call replaces the stored reference; the fragment is added into fr_album_details
        // under the tag ALBUM_DETAILS.
        detailsFragment = AlbumDetailsFragment.newInstance(album);
        FragmentNavigator.addFragment(detailsFragment, true,
                "ALBUM_DETAILS", getFragmentManager(), R.id.fr_album_details);
    }

    @Override
    public void showAlbumMenu(View view, Album album, int position) {
        if (albumMenu == null) {
            albumMenu = new PlaylistMenuHelper(context);
        }
        albumMenu.show(view, album);
    }

    @OnClick(R.id.ib_song_search_clear)
    void onClearAlbumSearch() {
        // The first press with text in the box clears it, which fires onAlbumTextChanged and a
        // search for the empty string. A press on an already empty field closes the box and shows
        // the title again.
        if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
            actvAlbumSearch.setText(null);
        } else {
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            rlAlbumSearch.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(true);
            GradientUtils.setSearchMode(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.btn_search})
    void onAlbumSearch() {
        // Toggles the search box. The search icon is made unclickable when the box opens here, and
        // onClearAlbumSearch makes it clickable again.
        if (rlAlbumSearch.getVisibility() == View.GONE) {
            rlAlbumSearch.setVisibility(View.VISIBLE);
            actvAlbumSearch.requestFocus();
            GradientUtils.setSearchMode(getActivity(), true);

            tvAlbumSearchTitle.setVisibility(View.GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(View.GONE);
            tvAlbumSearchTitle.setVisibility(View.VISIBLE);
            GradientUtils.setSearchMode(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onAlbumTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit updates query and searches at once, with no delay between keystrokes.
        query = s.toString();
        searchAlbums(s.toString());
    }

    @Override
    public synchronized boolean onBackPressed() {
        // A remembered details screen gets onDestroy() and is forgotten before the superclass's back
        // handling runs.
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields; detachView pairs with the attachView in
        // onCreateView.
        unbinder.unbind();
        presenter.detachView();
    }
}
