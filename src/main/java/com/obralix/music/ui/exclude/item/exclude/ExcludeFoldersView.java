/*
 * View side of ExcludeFoldersPresenter: receives the folder list and the end of a restore.
 */
package com.obralix.music.ui.exclude.item.exclude;

import com.obralix.music.data.models.Folder;

import java.util.List;

public interface ExcludeFoldersView {
    void setFolders(List<Folder> folders);

    void onFoldersRestored();
}
