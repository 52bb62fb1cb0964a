/*
 * Binds the five row views of FolderSelectAdapter.ViewHolder by id when a holder is created and
 * clears them on unbind; ButterKnife.bind in the holder constructor uses this class.
 */
package com.obralix.music.ui.exclude.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;

public class FolderSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderSelectAdapter.ViewHolder target;

  public FolderSelectAdapter$ViewHolder_ViewBinding(FolderSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so layout
    // mismatches fail at holder creation.
    target.cbItemFolderSelect = Utils.findRequiredViewAsType(source, R.id.cb_item_folder_select, "field 'cbItemFolderSelect'", CheckBox.class);
    target.ivItemFolderSelectAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_folder_select_avatar, "field 'ivItemFolderSelectAvatar'", ImageView.class);
    target.tvItemFolderSelectName = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_select_name, "field 'tvItemFolderSelectName'", TextView.class);
    target.tvItemFolderSelectPath = Utils.findRequiredViewAsType(source, R.id.tv_item_folder_select_path, "field 'tvItemFolderSelectPath'", TextView.class);
    target.ibItemFolderSelectSongs = Utils.findRequiredViewAsType(source, R.id.ib_item_folder_select_songs, "field 'ibItemFolderSelectSongs'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FolderSelectAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.cbItemFolderSelect = null;
    target.ivItemFolderSelectAvatar = null;
    target.tvItemFolderSelectName = null;
    target.tvItemFolderSelectPath = null;
    target.ibItemFolderSelectSongs = null;
  }
}
