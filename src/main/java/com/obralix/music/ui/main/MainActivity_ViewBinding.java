/*
 * Binds MainActivity's views: the constructor fills the tab, pager, now-playing and
 * playlist-button fields from source. It also gives the now-playing bar a debounced click that
 * calls openPlayer. unbind nulls the fields, detaches that listener and then calls the base
 * unbind. A second unbind throws, because target is already null.
 */
package com.obralix.music.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  /**
   * A second reference to the now-playing bar, because unbind nulls target.llNowPlaying before it
   * detaches the listener.
   */
  private View viewNowPlaying;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    // The bar is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.ll_now_playing, "field 'llNowPlaying' and method 'openPlayer'");
    target.llNowPlaying = view;
    viewNowPlaying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPlayer();
      }
    });
    target.tvNowPlaying = Utils.findRequiredViewAsType(source, R.id.tv_now_playing, "field 'tvNowPlaying'", TextView.class);
    target.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionMenu.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpMain = null;
    target.llNowPlaying = null;
    target.tvNowPlaying = null;
    target.fabCreatePlaylist = null;

    // The listener is detached through the kept reference, since the activity's field was nulled
    // above.
    viewNowPlaying.setOnClickListener(null);
    viewNowPlaying = null;

    super.unbind();
  }
}
