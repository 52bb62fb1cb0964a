/*
 * Binds AudioFragment's layout views. The constructor finds each required view in source, stores
 * it in the fragment's fields, and gives the up button a debounced click that calls target.goUp().
 * unbind nulls those fields, detaches the up button's listener and then lets the base binding
 * clear its own views. It can run once only: a second call finds target null and throws.
 */
package com.obralix.music.ui.folder.tree;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class AudioFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, so a null here marks bindings already cleared.
   */
  private AudioFragment target;

  /**
   * The up button has no field on the fragment, so this reference is kept only for unbind to
   * detach its listener.
   */
  private View viewUp;

  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvAudioPath = Utils.findRequiredViewAsType(source, R.id.tv_audio_path, "field 'tvAudioPath'", TextView.class);
    target.rvAudio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rvAudio'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_audio_up, "method 'goUp'");
    viewUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goUp();
      }
    });
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioPath = null;
    target.rvAudio = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llAdsContainerEmpty = null;

    viewUp.setOnClickListener(null);
    viewUp = null;

    // The base unbind runs last, after this class has cleared the views it bound itself.
    super.unbind();
  }
}
