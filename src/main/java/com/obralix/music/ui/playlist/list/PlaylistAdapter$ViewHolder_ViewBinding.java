/*
 * Sets a PlaylistAdapter row holder's three fields from the views of one row, and clears them
 * again. The constructor looks up each id in the row view and casts it, failing if an id is
 * missing or has another type; unbind nulls the fields.
 */
package com.obralix.music.ui.playlist.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;

public class PlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.ViewHolder holder;

  public PlaylistAdapter$ViewHolder_ViewBinding(PlaylistAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvItemPlaylistName = Utils.findRequiredViewAsType(view, R.id.tv_item_playlist_name, "field 'tvItemPlaylistName'", TextView.class);
    holder.tvItemPlaylistInfo = Utils.findRequiredViewAsType(view, R.id.tv_item_playlist_info, "field 'tvItemPlaylistInfo'", TextView.class);
    holder.ibItemPlaylistMore = Utils.findRequiredViewAsType(view, R.id.ib_item_playlist_more, "field 'ibItemPlaylistMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PlaylistAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the first sets holder to null before clearing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvItemPlaylistName = null;
    holder.tvItemPlaylistInfo = null;
    holder.ibItemPlaylistMore = null;
  }
}
