/*
 * Reads folders through GreenDAOHelper for the view, and after clearing exclude flags posts one
 * SONG_LIST_CHANGED event on the default EventBus before telling the view.
 */
package com.obralix.music.ui.exclude.item.exclude;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Folder;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Lists the excluded folders and takes folders out of the excluded set, so their songs show again.
 */
public class ExcludeFoldersPresenter extends BasePresenter<ExcludeFoldersView> {

    public ExcludeFoldersPresenter(Context context) {
    }

    public void loadFolders() {
        if (getMvpView() != null) {
            // getFolderList(true) is the counterpart of the false IncludeFoldersPresenter passes;
            // nothing happens while no view is attached.
            getMvpView().setFolders(DataManager.getInstance().getGreenDAOHelper().getFolderList(true));
        }
    }

    public void restoreFolders(List<Folder> folders) {
        for (Folder folder : folders) {
            DataManager.getInstance().getGreenDAOHelper().setFolderExclude(folder.getId(), false);
        }
        // Posted once after all writes, even for an empty list, so subscribers such as
        // FolderPresenter reload once.
        EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
        if (getMvpView() != null) {
            // The view does its own reload here; this presenter does not call loadFolders itself.
            getMvpView().onFoldersRestored();
        }
    }
}
