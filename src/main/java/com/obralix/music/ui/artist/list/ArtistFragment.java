/*
 * Runs the artist list screen. It asks an ArtistPresenter for artists and copies whatever arrives
 * through showArtists into one list that the ArtistAdapter also reads. It then switches between
 * that list and an empty state that has an ad container. A search bar can be toggled open, and
 * every text change is sent to the presenter. Row clicks open ArtistDetailsFragment or a playlist
 * menu, and back presses close the details first. The presenter is created and attached in
 * onCreateView, where views are bound too, and both are released in onDestroyView.
 */
package com.obralix.music.ui.artist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.obralix.music.data.models.Artist;
import com.obralix.music.ui.artist.details.ArtistDetailsFragment;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentNavigator;
import com.obralix.music.utils.GradientUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends BaseFragment implements ArtistView {

  @BindView(R.id.rv_artists) RecyclerView rvArtists;
  @BindView(R.id.swipe_refresh_artists) SwipeRefreshLayout swipeRefreshArtists;
  @BindView(R.id.iv_no_data) ImageView ivArtistNoArtist;
  @BindView(R.id.tv_no_data) TextView tvArtistNoArtist;
  @BindView(R.id.ll_ads_container_empty) LinearLayout llAdsContainerEmptyArtist;

  @BindView(R.id.ib_song_search) ImageView ibArtistSearch;
  @BindView(R.id.txt_search_title) TextView tvArtistSearchTitle;
  @BindView(R.id.actv_song_search_track) AutoCompleteTextView actvArtistSearch;
  @BindView(R.id.rl_song_search) RelativeLayout rlArtistSearch;
  @BindView(R.id.box_search) View boxArtistSearch;

  @BindView(R.id.btn_sort_list) View btnSortList;

  private ArtistPresenter presenter;
  private SortDialogHelper sortMenu;
  private ArtistAdapter adapter;
  private Context context;
  private Unbinder unbinder;
  /**
   * The adapter holds this same reference. The list is only cleared and refilled in place, never
   * reassigned, so the adapter always sees its current contents.
   */
  private List<Artist> artists = new ArrayList<>();

  private PlaylistMenuHelper popupMenu;
  private ArtistDetailsFragment detailsFragment;

  /**
   * Holds the last text seen by the search field's watcher. An empty value means no filter, and
   * only then does the title show the artist count.
   */
  private String searchText = "";

  public static ArtistFragment newInstance() {
    Bundle args = new Bundle();
    ArtistFragment fragment = new ArtistFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    context = getContext();
    sortMenu = new SortDialogHelper(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    presenter = new ArtistPresenter(context);
    presenter.attachView(this);
    View view = inflater.inflate(R.layout.fragment_artists, container, false);
    unbinder = ButterKnife.bind(this, view);

    ivArtistNoArtist.setImageResource(R.drawable.ic_no_artist);
    tvArtistNoArtist.setText(R.string.tab_artist_no_artist);

    // ButterKnife.bind has just attached the text watcher, so this setText fires it: the restored
    // text is stored in searchText and sent to the presenter, and then onArtistsSearch toggles the
    // search bar.
    if (savedInstanceState != null && !TextUtils.isEmpty(
        savedInstanceState.getString("searchText"))) {
      actvArtistSearch.setText(savedInstanceState.getString("searchText"));
      onArtistsSearch();
    }

    return view;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    if (actvArtistSearch != null)
      outState.putString("searchText", actvArtistSearch.getText().toString());
    super.onSaveInstanceState(outState);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  private void setupViews() {
    tvArtistSearchTitle.setText(R.string.title_search_artists);
    actvArtistSearch.setHint(R.string.title_search_artists);
    // The fragment itself is the adapter's ArtistClickListener, so row clicks come back to
    // openArtistDetails and showArtistMenu.
    adapter = new ArtistAdapter(context, artists, this);
    rvArtists.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    rvArtists.setAdapter(adapter);
    // showArtists calls notifyDataSetChanged on the adapter, so the adapter must be set before the
    // first load is requested.
    presenter.loadArtists();
    swipeRefreshArtists.setOnRefreshListener(this::refreshArtists);
    setupSearch();
  }

  private void refreshArtists() {
    presenter.loadArtists();
  }

  private void setupSearch() {
    GradientUtils.setSearchMode(getActivity(), false);
    actvArtistSearch.getBackground()
        .setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
    actvArtistSearch.setOnEditorActionListener(this::onEditorAction);
  }

  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
        || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
        || actionId == EditorInfo.IME_ACTION_SEND) {
      // Any of these five IME actions runs a search on the current text and hides the keyboard,
      // and the field gets focus back 200 ms later. Returning false leaves the action unconsumed,
      // so the editor's default handling still runs.
      search(actvArtistSearch.getText().toString());
      UtilsLib.showOrHideKeyboard(getActivity(), false);
      new Handler().postDelayed(this::focusSearchField, 200);
    }
    return false;
  }

  private void focusSearchField() {
    if (actvArtistSearch != null)
      actvArtistSearch.requestFocus();
  }

  private void search(String key) {
    presenter.search(key);
  }

  /**
   * The empty state hides the sort button and shows the no-data image, text and ad container, and
   * refreshAds may then swap the image for an ad. The other branch hides all of these again.
   */
  private void setEmptyState(boolean isEmpty) {
    if (isEmpty) {
      btnSortList.setVisibility(View.GONE);
      tvArtistNoArtist.setVisibility(View.VISIBLE);
      ivArtistNoArtist.setVisibility(View.VISIBLE);
      llAdsContainerEmptyArtist.setVisibility(View.VISIBLE);
      refreshAds();
    } else {
      btnSortList.setVisibility(View.VISIBLE);
      tvArtistNoArtist.setVisibility(View.GONE);
      ivArtistNoArtist.setVisibility(View.GONE);
      llAdsContainerEmptyArtist.setVisibility(View.GONE);
    }
  }

  private void updateEmptyState() {
    if (artists.isEmpty()) {
      setEmptyState(true);
    } else {
      setEmptyState(false);
    }
  }

  @Override public void refreshAds() {
    super.refreshAds();

    // Any exception below is caught and printed, so a failure here does not leave this method.
    try {
      if (AppConfig.adsEnabled && getUserVisibleHint()) {
        // While an artist's details are showing, the details refresh their ads instead of the list's
        // empty-state ad.
        if (detailsFragment != null && detailsFragment.isVisible()) {
          detailsFragment.refreshAds();
        } else if (artists.isEmpty()) {
          // The ad replaces the no-data image only when the shared AdsHelper instance has a
          // visible ad view; otherwise the image stays shown.
          if (AdsHelper.instance != null
              && AdsHelper.instance.getAdView() != null
              && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) {
            ivArtistNoArtist.setVisibility(View.GONE);
            AdsHelper.instance.showAds(llAdsContainerEmptyArtist);
          } else {
            ivArtistNoArtist.setVisibility(View.VISIBLE);
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override public void showArtists(List<Artist> artists) {
    if (swipeRefreshArtists.isRefreshing()) {
      swipeRefreshArtists.setRefreshing(false);
    }

    this.artists.clear();

    // A null result is treated like an empty one: the shared list stays cleared and the empty
    // state is shown.
    if (artists != null) {
      this.artists.addAll(artists);
    }

    adapter.notifyDataSetChanged();

    // The title and hint change only while no search text is set, so the count always describes
    // the unfiltered list. For example, 12 artists give the search title followed by " (12)".
    // During a search they keep their earlier value.
    if (this.artists.isEmpty()) {
      if (TextUtils.isEmpty(searchText)) {
        tvArtistSearchTitle.setText(R.string.title_search_artists);
        actvArtistSearch.setHint(R.string.title_search_artists);
      }
      setEmptyState(true);
    } else {
      if (TextUtils.isEmpty(searchText)) {
        tvArtistSearchTitle.setText(
            context.getString(R.string.title_search_artists) + " (" + this.artists.size() + ")");
        actvArtistSearch.setHint(
            context.getString(R.string.title_search_artists) + " (" + this.artists.size() + ")");
      }
      // updateEmptyState rereads the shared list, which is non-empty here, so it hides the empty
      // state.
      updateEmptyState();
    }
  }

  @OnClick(R.id.btn_sort_list) void sortListArtist() {
    sortMenu.show(btnSortList, "ARTIST");
  }

  @Override public void openArtistDetails(Artist artist) {
    // The new fragment is kept so that onBackPressed can close it and refreshAds can reach it.
    detailsFragment = ArtistDetailsFragment.newInstance(artist);
    FragmentNavigator.addFragment(detailsFragment, true,
        "ARTIST_DETAILS", getFragmentManager(),
        R.id.fr_artist_details);
  }

  @Override
  public void showArtistMenu(View view, Artist artist, int position) {
    // The menu helper is created on first use and then reused for every later row.
    if (popupMenu == null) {
      popupMenu = new PlaylistMenuHelper(context);
    }
    popupMenu.show(view, artist);
  }

  @OnClick(R.id.btn_clear_search_text) void onClearArtistSearch() {
    // A press while there is text clears the field, which fires the watcher and searches again
    // with empty text. A press on an already empty field closes the search bar and shows the title
    // again.
    if (actvArtistSearch.getText() != null && !actvArtistSearch.getText()
        .toString()
        .isEmpty()) {
      actvArtistSearch.setText(null);
    } else {
      tvArtistSearchTitle.setVisibility(View.VISIBLE);
      rlArtistSearch.setVisibility(View.GONE);
      ibArtistSearch.setClickable(true);
      GradientUtils.setSearchMode(getActivity(), false);
    }
  }

  @OnClick({ R.id.ib_song_search, R.id.txt_search_title }) void onArtistsSearch() {
    // Opening the search bar focuses the field, hides the title and disables the search icon.
    // Closing it shows the title again, and a click on the title also reaches this method.
    if (rlArtistSearch.getVisibility() == View.GONE) {
      rlArtistSearch.setVisibility(View.VISIBLE);
      actvArtistSearch.requestFocus();
      GradientUtils.setSearchMode(getActivity(), true);
      tvArtistSearchTitle.setVisibility(View.GONE);
      ibArtistSearch.setClickable(false);
    } else {
      rlArtistSearch.setVisibility(View.GONE);
      tvArtistSearchTitle.setVisibility(View.VISIBLE);
      GradientUtils.setSearchMode(getActivity(), false);
    }
  }

  @OnTextChanged(R.id.actv_song_search_track) void onArtistsTextChanged(CharSequence searchText,
      int start, int before, int count) {
    // The text is stored before searching so that showArtists can tell whether a filter is active.
    this.searchText = searchText.toString();
    search(searchText.toString());
  }

  @Override
  public synchronized boolean onBackPressed() {
    // An open details screen is closed before the base class handles the press. Dropping the
    // reference stops refreshAds from reaching it.
    if (detailsFragment != null) {
      detailsFragment.onDestroy();
      detailsFragment = null;
    }

    return super.onBackPressed();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // This releases the view fields and listeners that ButterKnife.bind set up in onCreateView,
    // and then the presenter is detached from this view.
    unbinder.unbind();
    presenter.detachView();
  }
}
