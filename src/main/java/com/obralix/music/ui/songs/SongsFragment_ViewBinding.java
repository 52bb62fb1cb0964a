/*
 * Wires the songs screen for ButterKnife on top of the base fragment's bindings, storing the list
 * and empty label in the fragment and routing sort-button clicks to sortListSong, with unbind
 * undoing each step before the base class unbinds.
 */
package com.obralix.music.ui.songs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class SongsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SongsFragment target;

  /**
   * Kept so unbind can remove the click listener from the sort button.
   */
  private View viewSortList;

  public SongsFragment_ViewBinding(final SongsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSongs'", RecyclerView.class);
    target.tvSongsEmpty = Utils.findRequiredViewAsType(source, R.id.tv_songs_empty, "field 'tvSongsEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    // The debouncing listener drops a repeat click that arrives before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
  }

  @Override
  public void unbind() {
    SongsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSongs = null;
    target.tvSongsEmpty = null;

    viewSortList.setOnClickListener(null);
    viewSortList = null;

    super.unbind();
  }
}
