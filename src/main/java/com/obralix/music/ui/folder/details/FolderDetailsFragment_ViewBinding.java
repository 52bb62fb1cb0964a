/*
 * Binds FolderDetailsFragment's fields to views and wires four click targets to its methods
 * through debouncing listeners. unbind nulls those fields, detaches each listener and then
 * releases the base binding. The private view fields exist so that unbind can reach the clicked
 * views again.
 */
package com.obralix.music.ui.folder.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class FolderDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FolderDetailsFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewSortList;

  private View viewShuffleAll;

  private View viewBack;

  private View viewRootContainer;

  public FolderDetailsFragment_ViewBinding(final FolderDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvFolderDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_folder_detail_title, "field 'tvFolderDetailTitle'", TextView.class);
    target.rvFolderDetail = Utils.findRequiredViewAsType(source, R.id.rv_folder_detail, "field 'rvFolderDetail'", RecyclerView.class);
    // This one lookup serves both the btnShuffleAll field and the shuffAllSong click handler.
    view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    viewShuffleAll = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on bound views until the
    // current one has been handled, so a quick double tap calls the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuffAllSong();
      }
    });
    target.swipeRefreshFolderDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folder_detail, "field 'swipeRefreshFolderDetail'", SwipeRefreshLayout.class);
    // Only a click handler is bound here; no field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_folder_detail_back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // The root container's clicks go to fakeClick, which does nothing.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    FolderDetailsFragment target = this.target;
    // A second unbind throws rather than touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFolderDetailTitle = null;
    target.rvFolderDetail = null;
    target.btnShuffleAll = null;
    target.swipeRefreshFolderDetail = null;

    // Listeners are removed before the references are dropped, so these views can no longer call
    // into the fragment.
    viewShuffleAll.setOnClickListener(null);
    viewShuffleAll = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;

    super.unbind();
  }
}
