/*
 * View side of the folder list: shows folders and takes row callbacks from FolderListener.
 */
package com.obralix.music.ui.folder.list;

import com.obralix.music.data.models.Folder;

import java.util.List;

public interface FolderView extends FolderListener {
  void showFolders(List<Folder> folders);
}
