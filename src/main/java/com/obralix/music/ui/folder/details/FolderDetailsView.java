/*
 * View side of folder details: receives the folder found for a path.
 */
package com.obralix.music.ui.folder.details;

import com.obralix.music.data.models.Folder;

public interface FolderDetailsView {
    void showFolder(Folder folder);
}
