/*
 * Looks up AlbumFragment's views by id, assigns them to the fragment's fields, and attaches its
 * click and text handlers; unbind reverses all of it. Each lookup fails at bind time if a required
 * id is missing from the layout, and the description string names the field or method that needed
 * it. Every view with a listener is also kept in a field of this class, so unbind can detach
 * exactly those listeners. The search button and the search title button both call onAlbumSearch.
 */
package com.obralix.music.ui.album.list;

import android.support.annotation.UiThread;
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

/**
 * Extends the base binding, so super handles the base fragment's own views both at bind time and
 * in unbind.
 */
public class AlbumFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AlbumFragment target;

  private View searchButtonView;
  private View searchFieldView;
  private TextWatcher searchFieldTextWatcher;
  private View sortButtonView;
  private View clearSearchView;
  private View searchTitleButtonView;

  @UiThread
  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These views only need to be found and cast; they get no listeners, so no field here keeps
    // them.
    target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_albums, "field 'rvAlbums'", RecyclerView.class);
    target.swipeRefreshAlbums = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_albums, "field 'swipeRefreshAlbums'", SwipeRefreshLayout.class);
    target.tvAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvAlbumNoAlbum'", TextView.class);
    target.ivAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivAlbumNoAlbum'", ImageView.class);
    target.llAdsContainerEmptyAlbum = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyAlbum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
    target.ibAlbumSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
    searchButtonView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap opens the search only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
    target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
    target.actvAlbumSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
    searchFieldView = view;
    // Only onTextChanged is forwarded, passing the raw text and change range unchanged; the other
    // two callbacks do nothing.
    searchFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAlbumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchFieldTextWatcher);
    target.tvAlbumSearchTitle = Utils.findRequiredViewAsType(source, R.id.txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
    target.boxAlbumSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxAlbumSearch'");
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListAlbum'");
    target.btnSortList = view;
    sortButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListAlbum();
      }
    });
    // The clear button only has a handler and no fragment field, so it is kept only here.
    view = Utils.findRequiredView(source, R.id.ib_song_search_clear, "method 'onClearAlbumSearch'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearAlbumSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onAlbumSearch'");
    searchTitleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumSearch();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind fails fast instead of clearing listeners that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the views after the layout is torn down.
    target.rvAlbums = null;
    target.swipeRefreshAlbums = null;
    target.tvAlbumNoAlbum = null;
    target.ivAlbumNoAlbum = null;
    target.llAdsContainerEmptyAlbum = null;
    target.ibAlbumSearch = null;
    target.rlAlbumSearch = null;
    target.actvAlbumSearch = null;
    target.tvAlbumSearchTitle = null;
    target.boxAlbumSearch = null;
    target.btnSortList = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    ((TextView) searchFieldView).removeTextChangedListener(searchFieldTextWatcher);
    searchFieldTextWatcher = null;
    searchFieldView = null;
    sortButtonView.setOnClickListener(null);
    sortButtonView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    searchTitleButtonView.setOnClickListener(null);
    searchTitleButtonView = null;

    // super.unbind runs last, after this class has cleared its own bindings.
    super.unbind();
  }
}
