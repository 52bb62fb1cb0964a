/*
 * Builds a one-item popup for a folder row; tapping it starts SongToPlaylistActivity with the
 * folder's id under FOLDER_ID.
 */
package com.obralix.music.menu;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupMenu;
import android.view.View;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;

/**
 * The folder row's menu: "add to playlist" opens SongToPlaylistActivity for the folder's songs.
 */
public class FolderPopupMenu {
  private Context context;

  public FolderPopupMenu(Context context) {
    this.context = context;
  }

  public void show(View anchor, Folder folder) {
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    popupMenu.getMenu().add(R.string.add_to_playlist);
    popupMenu.setOnMenuItemClickListener(item -> {
      // The folder's id is read when the item is tapped, not when the menu is built, and the cast
      // makes the extra a primitive long.
      context.startActivity(new Intent(context, SongToPlaylistActivity.class)
          .putExtra("FOLDER_ID", (long) folder.getId()));
      return true;
    });
    popupMenu.show();
  }
}
