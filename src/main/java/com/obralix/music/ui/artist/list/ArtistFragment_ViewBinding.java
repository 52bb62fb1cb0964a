/*
 * Wires ArtistFragment's @BindView fields and its click and text handlers to the views of its
 * inflated layout, and undoes all of it in unbind. The constructor looks up each view by id and
 * casts it to the field's type. Where a method is bound, it also installs a listener that calls
 * into the fragment and keeps that view in a private field. unbind clears the fragment's fields,
 * removes each listener through the saved views, and then lets the base binding release its own
 * part.
 */
package com.obralix.music.ui.artist.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class ArtistFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ArtistFragment target;

  private View searchButtonView;
  private View searchTitleView;
  private View searchFieldView;
  private TextWatcher searchFieldTextWatcher;
  private View sortButtonView;
  private View clearSearchView;

  public ArtistFragment_ViewBinding(final ArtistFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These lookups throw an exception naming the field if the id is absent or the view has
    // another type, so a layout missing any of these views fails here.
    target.rvArtists = Utils.findRequiredViewAsType(source, R.id.rv_artists, "field 'rvArtists'", RecyclerView.class);
    target.swipeRefreshArtists = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_artists, "field 'swipeRefreshArtists'", SwipeRefreshLayout.class);
    target.ivArtistNoArtist = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivArtistNoArtist'", ImageView.class);
    target.tvArtistNoArtist = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvArtistNoArtist'", TextView.class);
    target.llAdsContainerEmptyArtist = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyArtist'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibArtistSearch' and method 'onArtistsSearch'");
    target.ibArtistSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibArtistSearch'", ImageView.class);
    searchButtonView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click's
    // re-enable has run on the main thread, so a quick double tap calls onArtistsSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArtistsSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvArtistSearchTitle' and method 'onArtistsSearch'");
    target.tvArtistSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'tvArtistSearchTitle'", TextView.class);
    searchTitleView = view;
    // The search icon and the title both call onArtistsSearch, so either one toggles the search
    // bar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArtistsSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvArtistSearch' and method 'onArtistsTextChanged'");
    target.actvArtistSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvArtistSearch'", AutoCompleteTextView.class);
    searchFieldView = view;
    // Only onTextChanged is forwarded, and every change reaches onArtistsTextChanged, including
    // setText from code. The watcher is stored so that unbind can remove this exact instance.
    searchFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onArtistsTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchFieldTextWatcher);
    target.rlArtistSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlArtistSearch'", RelativeLayout.class);
    target.boxArtistSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxArtistSearch'");
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListArtist'");
    target.btnSortList = view;
    sortButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListArtist();
      }
    });
    // Only the click is bound for this view: the fragment has no field for the clear button, so
    // the view is kept just so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearArtistSearch'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearArtistSearch();
      }
    });
  }

  @Override
  public void unbind() {
    ArtistFragment target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArtists = null;
    target.swipeRefreshArtists = null;
    target.ivArtistNoArtist = null;
    target.tvArtistNoArtist = null;
    target.llAdsContainerEmptyArtist = null;
    target.ibArtistSearch = null;
    target.tvArtistSearchTitle = null;
    target.actvArtistSearch = null;
    target.rlArtistSearch = null;
    target.boxArtistSearch = null;
    target.btnSortList = null;

    // Listeners are removed through the saved views rather than the fragment's fields, which were
    // just set to null.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    searchTitleView.setOnClickListener(null);
    searchTitleView = null;
    ((TextView) searchFieldView).removeTextChangedListener(searchFieldTextWatcher);
    searchFieldTextWatcher = null;
    searchFieldView = null;
    sortButtonView.setOnClickListener(null);
    sortButtonView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
