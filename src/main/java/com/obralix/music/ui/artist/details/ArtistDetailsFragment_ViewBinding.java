/*
 * Looks up ArtistDetailsFragment's three view fields by id and wires its four click handlers
 * (sort, back, shuffle and the root container); unbind clears all of them. A missing required id
 * fails at bind time, and the message names the field or method that needed it. Each view with a
 * click listener is kept here so that unbind can remove that listener.
 */
package com.obralix.music.ui.artist.details;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class ArtistDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ArtistDetailsFragment target;

  private View viewSortList;

  private View viewBack;

  private View viewShuffleAll;

  private View viewRootContainer;

  @UiThread
  public ArtistDetailsFragment_ViewBinding(final ArtistDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvArtistDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_artist_detail_title, "field 'tvArtistDetailTitle'", TextView.class);
    target.rvArtistDetail = Utils.findRequiredViewAsType(source, R.id.rv_artist_detail, "field 'rvArtistDetail'", RecyclerView.class);
    target.swipeRefreshArtistDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_artist_detail, "field 'swipeRefreshArtistDetail'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    // The sort handler passes the tapped view on, so the sort menu can anchor to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortListSong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_artist_detail_back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shuft_list, "method 'shuffAllSong'");
    viewShuffleAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shuffAllSong();
      }
    });
    // The root container is bound only to its empty handler, which makes it consume taps.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ArtistDetailsFragment target = this.target;
    // A second unbind throws instead of clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArtistDetailTitle = null;
    target.rvArtistDetail = null;
    target.swipeRefreshArtistDetail = null;

    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShuffleAll.setOnClickListener(null);
    viewShuffleAll = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
