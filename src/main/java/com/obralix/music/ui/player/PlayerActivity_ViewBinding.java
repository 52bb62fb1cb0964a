/*
 * Binds PlayerActivity's views. The constructor fills the activity's view fields and gives the six
 * control buttons one shared debounced listener that picks the action from the clicked view's id.
 * unbind nulls the fields, detaches the listener from every button and then calls the base unbind.
 * A second unbind throws, because target is already null.
 */
package com.obralix.music.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseActivity_ViewBinding;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlayerActivity target;

  /**
   * The six clickable views: three are also activity fields, and three are found only for their
   * clicks. Kept so unbind can detach the listener after the fields are nulled.
   */
  private View[] clickViews;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.container = Utils.findRequiredView(source, com.utility.R.id.container, "field 'container'");
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'tvSongTitle'", TextView.class);
    target.tvSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_song_artist, "field 'tvSongArtist'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.ibPlayPause = Utils.findRequiredViewAsType(source, R.id.ib_play_pause, "field 'ibPlayPause' and method 'onPlayPause'", ImageButton.class);
    target.ibShuffle = Utils.findRequiredViewAsType(source, R.id.ib_shuffle, "field 'ibShuffle' and method 'onShuffle'", ImageButton.class);
    target.ibRepeat = Utils.findRequiredViewAsType(source, R.id.ib_repeat, "field 'ibRepeat' and method 'onRepeat'", ImageButton.class);
    // Built after the field assignments above, because three entries are read back from those
    // fields.
    clickViews = new View[]{target.ibPlayPause,
        Utils.findRequiredView(source, R.id.ib_next, "method 'onNext'"),
        Utils.findRequiredView(source, R.id.ib_previous, "method 'onPrevious'"),
        target.ibShuffle, target.ibRepeat,
        Utils.findRequiredView(source, R.id.ib_sleep_timer, "method 'onSleepTimer'")};
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each button id maps to one handler; a view with any other id does nothing.
        int id = p0.getId();
        if (id == R.id.ib_play_pause) target.onPlayPause();
        else if (id == R.id.ib_next) target.onNext();
        else if (id == R.id.ib_previous) target.onPrevious();
        else if (id == R.id.ib_shuffle) target.onShuffle();
        else if (id == R.id.ib_repeat) target.onRepeat();
        else if (id == R.id.ib_sleep_timer) target.onSleepTimer();
      }
    };
    for (View view : clickViews) view.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvSongTitle = null;
    target.tvSongArtist = null;
    target.sbProgress = null;
    target.ibPlayPause = null;
    target.ibShuffle = null;
    target.ibRepeat = null;
    // Done after the fields are nulled; this works because the array holds its own references.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;

    super.unbind();
  }
}
