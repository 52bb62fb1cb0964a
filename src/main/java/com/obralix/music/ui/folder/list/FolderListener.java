/*
 * Folder list row callbacks: a tap, and the popup menu anchored at a view.
 */
package com.obralix.music.ui.folder.list;

import android.view.View;

import com.obralix.music.data.models.Folder;

public interface FolderListener {
  void onFolderClick(Folder folder);

  void showPopupMenu(View v, Folder folder, int pos);
}
