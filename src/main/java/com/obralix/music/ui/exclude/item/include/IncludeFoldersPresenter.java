/*
 * Reads folders with getFolderList(false); includeFolders sets the exclude flag of each given
 * folder to true, posts SONG_LIST_CHANGED, tells the view and reloads.
 */
package com.obralix.music.ui.exclude.item.include;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Folder;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Lists the folders not yet excluded and adds folders to the excluded set, which hides their songs
 * from every list.
 */
public class IncludeFoldersPresenter extends BasePresenter<IncludeFoldersView> {

    public IncludeFoldersPresenter(Context context) {
    }

    public void loadFolders() {
        if (getMvpView() != null) {
            getMvpView().setFolders(DataManager.getInstance().getGreenDAOHelper().getFolderList(false));
        }
    }

    public void includeFolders(List<Folder> folders) {
        for (Folder folder : folders) {
            DataManager.getInstance().getGreenDAOHelper().setFolderExclude(folder.getId(), true);
        }
        // One event after every flag is written, so listeners reload once per batch.
        EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
        if (getMvpView() != null) {
            getMvpView().onFoldersIncluded();
        }
        // The reload follows the callback, so the view gets the shorter list even if
        // onFoldersIncluded does not refresh; it is skipped while no view is attached.
        loadFolders();
    }
}
