/*
 * Finds the dialog's song list, empty-state image and text, ad container and heading in the
 * inflated view and stores them in SongsIncludeExclueFragment's fields. unbind sets them back to
 * null. Every lookup is required and typed, so a layout missing one of these ids, or holding a
 * view of another type there, fails when binding. The fragment keeps the Unbinder returned by
 * ButterKnife.bind and calls unbind in onDestroyView.
 */
package com.obralix.music.ui.exclude;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;

public class SongsIncludeExclueFragment_ViewBinding implements Unbinder {
  private SongsIncludeExclueFragment target;

  public SongsIncludeExclueFragment_ViewBinding(SongsIncludeExclueFragment target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be found or
    // has the wrong type.
    target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSongs'", RecyclerView.class);
    target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
    target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    target.tvTitleDialogSongInFolder = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog_song_in_folder, "field 'tvTitleDialogSongInFolder'", TextView.class);
  }

  @Override
  public void unbind() {
    SongsIncludeExclueFragment target = this.target;
    // A second unbind throws. The fragment calls it once, from onDestroyView().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this has run, the fragment's view fields are null, so any code that touches them after
    // onDestroyView() fails.
    target.rvSongs = null;
    target.ivSongNoSong = null;
    target.tvSongNoSong = null;
    target.llAdsContainerEmptySong = null;
    target.tvTitleDialogSongInFolder = null;
  }
}
