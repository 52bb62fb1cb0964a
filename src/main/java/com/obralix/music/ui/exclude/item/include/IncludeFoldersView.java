/*
 * View side of IncludeFoldersPresenter: receives the folder list and the end of an include.
 */
package com.obralix.music.ui.exclude.item.include;

import com.obralix.music.data.models.Folder;

import java.util.List;

public interface IncludeFoldersView {
    void setFolders(List<Folder> folders);

    void onFoldersIncluded();
}
