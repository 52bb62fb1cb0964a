/*
 * Wires the fields of AlbumAdapter.ViewHolder to the views of one item layout, and clears them
 * again in unbind.
 */
package com.obralix.music.ui.album.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.ViewHolder holder;

  @UiThread
  public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Art, name and info must exist in both the grid and the list item layouts, or creating a
    // holder fails.
    holder.ivItemAlbumArt = Utils.findRequiredViewAsType(source, R.id.iv_item_album_art, "field 'ivItemAlbumArt'", ImageView.class);
    // An optional lookup leaves the field null when the layout lacks the id, which is why
    // tvSongCount and ibItemAlbumMore are marked Nullable.
    holder.tvSongCount = Utils.findOptionalViewAsType(source, R.id.tv_song_count, "field 'tvSongCount'", TextView.class);
    holder.tvItemAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_item_album_name, "field 'tvItemAlbumName'", TextView.class);
    holder.tvItemAlbumInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_album_info, "field 'tvItemAlbumInfo'", TextView.class);
    holder.ibItemAlbumMore = Utils.findOptionalViewAsType(source, R.id.ib_item_album_more_list, "field 'ibItemAlbumMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AlbumAdapter.ViewHolder holder = this.holder;
    // Calling unbind twice throws, since holder is nulled on the first call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemAlbumArt = null;
    holder.tvSongCount = null;
    holder.tvItemAlbumName = null;
    holder.tvItemAlbumInfo = null;
    holder.ibItemAlbumMore = null;
  }
}
