/*
 * Binds FolderFragment's view fields by id and routes touches on the show-root switch and clicks
 * on the search box to the fragment, on top of what the base binding sets up. unbind clears the
 * fields, detaches both listeners and then hands over to the base class. It may run only once.
 */
package com.obralix.music.ui.folder.list;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FolderFragment target;

  private View showRootView;

  private View boxSearchView;

  /**
   * Lint flags touch listeners that never call performClick, and that warning is suppressed for
   * the listener set below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public FolderFragment_ViewBinding(final FolderFragment target, View source) {
    // The base class's fields are bound before this class's own lookups.
    super(target, source);
    this.target = target;

    View view;
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
    target.ivNoFolders = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoFolders'", ImageView.class);
    target.llAdsContainerEmptyFolder = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyFolder'", LinearLayout.class);
    target.tvNoFolders = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoFolders'", TextView.class);
    target.frTreeFolder = Utils.findRequiredViewAsType(source, R.id.fr_tree_folder, "field 'frTreeFolder'", FrameLayout.class);
    target.frfolderDetail = Utils.findRequiredViewAsType(source, R.id.fr_folder_details, "field 'frfolderDetail'", FrameLayout.class);
    // One lookup serves both the field and the touch handler. The view is kept in showRootView so
    // that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'switchStatus'");
    target.swShowRoot = Utils.castView(view, R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    showRootView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The touched view is cast to SwitchCompat for switchStatus. Its boolean result tells
        // Android whether the touch was consumed, and switchStatus always returns true.
        return target.switchStatus(Utils.castParam(v, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), event);
      }
    });
    view = Utils.findRequiredView(source, R.id.box_search, "field 'rootOnAccess' and method 'fakeClick'");
    target.rootOnAccess = view;
    boxSearchView = view;
    // The debouncing listener drops further clicks that arrive before the first one is handled,
    // across all views that use such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FolderFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFolders = null;
    target.swipeRefreshFolders = null;
    target.ivNoFolders = null;
    target.llAdsContainerEmptyFolder = null;
    target.tvNoFolders = null;
    target.frTreeFolder = null;
    target.frfolderDetail = null;
    target.swShowRoot = null;
    target.rootOnAccess = null;

    // Removing the listeners ends the anonymous classes' hold on the fragment in case the views
    // outlive it.
    showRootView.setOnTouchListener(null);
    showRootView = null;
    boxSearchView.setOnClickListener(null);
    boxSearchView = null;

    // The base class is unbound last, after this class's fields are cleared.
    super.unbind();
  }
}
