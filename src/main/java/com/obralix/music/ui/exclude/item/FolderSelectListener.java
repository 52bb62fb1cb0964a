/*
 * Callbacks from FolderSelectAdapter rows: a row tap, and the songs button opening the folder.
 */
package com.obralix.music.ui.exclude.item;

import com.obralix.music.data.models.Folder;

public interface FolderSelectListener {
    void onFolderSelected(int position, Folder folder);

    void onFolderOpened(int position, Folder folder);
}
