/*
 * Connects ExcludeSongActivity's toolbar, bottom banner and container fields to views inside the
 * given source view. unbind clears them again before the superclass binding clears its own fields.
 * Every lookup is required, so a layout missing one of these ids fails in the constructor rather
 * than leaving a null field.
 */
package com.obralix.music.ui.exclude;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseActivity_ViewBinding;

public class ExcludeSongActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ExcludeSongActivity target;

  public ExcludeSongActivity_ViewBinding(ExcludeSongActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarExcludeSongs = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarExcludeSongs'", Toolbar.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, com.utility.R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    ExcludeSongActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarExcludeSongs = null;
    target.llBannerBottom = null;
    target.container = null;

    super.unbind();
  }
}
