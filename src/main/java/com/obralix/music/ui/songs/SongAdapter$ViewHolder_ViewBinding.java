/*
 * Binds the three views of one song row for ButterKnife, which finds this class by the holder's
 * binary name plus _ViewBinding: the constructor looks each id up in the row view and stores it in
 * the holder, and unbind clears those fields again.
 */
package com.obralix.music.ui.songs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;

public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SongAdapter.ViewHolder holder;

  @UiThread
  public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field from the quoted text.
    holder.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    holder.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    holder.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SongAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the first one already dropped the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvItemSongTitle = null;
    holder.tvItemSongArtist = null;
    holder.ibItemSongMore = null;
  }
}
