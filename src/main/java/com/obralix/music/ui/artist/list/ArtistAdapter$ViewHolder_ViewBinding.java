/*
 * Connects ArtistAdapter.ViewHolder to the views of one inflated item row. The constructor looks
 * up each id in the row and stores the view in the matching holder field, and it fails if a view
 * is missing or has the wrong type. unbind clears those fields again.
 */
package com.obralix.music.ui.artist.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;

public class ArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArtistAdapter.ViewHolder holder;

  public ArtistAdapter$ViewHolder_ViewBinding(ArtistAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.ivItemArtistArt = Utils.findRequiredViewAsType(view, R.id.iv_item_artist_art, "field 'ivItemArtistArt'", ImageView.class);
    holder.tvItemArtistName = Utils.findRequiredViewAsType(view, R.id.tv_item_artist_name, "field 'tvItemArtistName'", TextView.class);
    holder.tvItemArtistInfo = Utils.findRequiredViewAsType(view, R.id.tv_item_artist_info, "field 'tvItemArtistInfo'", TextView.class);
    holder.ibItemArtistMore = Utils.findRequiredViewAsType(view, R.id.ib_item_artist_more, "field 'ibItemArtistMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ArtistAdapter.ViewHolder holder = this.holder;
    // A second unbind finds the holder already cleared and throws, so each binding can be released
    // only once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivItemArtistArt = null;
    holder.tvItemArtistName = null;
    holder.tvItemArtistInfo = null;
    holder.ibItemArtistMore = null;
  }
}
