/*
 * Wires this fragment's two bound fields: the constructor finds each view in the inflated layout
 * and assigns it, and unbind clears them once, then lets the base class clear its own.
 */
package com.obralix.music.ui.player.fragments.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;
import com.obralix.music.ui.custom.CircleImageView;

public class PlayingPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlayingPlayerFragment target;

  public PlayingPlayerFragment_ViewBinding(PlayingPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view has the wrong type, naming the field in the message.
    target.ivSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_song_avatar, "field 'ivSongAvatar'", CircleImageView.class);
    target.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayingPlayerFragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivSongAvatar = null;
    target.llAdsContainerEmpty = null;

    super.unbind();
  }
}
