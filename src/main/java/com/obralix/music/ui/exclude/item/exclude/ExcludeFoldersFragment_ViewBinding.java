/*
 * Binds ExcludeFoldersFragment's four views and the add button's click to openIncludeFolders, and
 * undoes all of it on unbind, ending with the base binding.
 */
package com.obralix.music.ui.exclude.item.exclude;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class ExcludeFoldersFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExcludeFoldersFragment target;

  private View viewFab;

  public ExcludeFoldersFragment_ViewBinding(final ExcludeFoldersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvExInSongs = Utils.findRequiredViewAsType(source, R.id.rv_ex_in_songs, "field 'rvExInSongs'", RecyclerView.class);
    target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
    target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    // The button is kept so unbind can remove its listener; the method name in the message appears
    // in the error when the id is missing.
    view = Utils.findRequiredView(source, R.id.fab_add_exclude_folder, "method 'openIncludeFolders'");
    viewFab = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap adds
    // IncludeFoldersFragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openIncludeFolders();
      }
    });
  }

  @Override
  public void unbind() {
    ExcludeFoldersFragment target = this.target;
    // A second unbind throws, as target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExInSongs = null;
    target.ivSongNoSong = null;
    target.tvSongNoSong = null;
    target.llAdsContainerEmptySong = null;

    // Removing the listener stops a late click from calling into the unbound fragment.
    viewFab.setOnClickListener(null);
    viewFab = null;

    super.unbind();
  }
}
