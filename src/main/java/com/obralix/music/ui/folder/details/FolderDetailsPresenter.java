/*
 * Shows one folder looked up by path through GreenDAOHelper. The presenter is an EventBus
 * subscriber only while a view is attached, and remembers the last path so events can reload it.
 */
package com.obralix.music.ui.folder.details;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Finds the folder by its path; the view reads its songs. A new sort or a changed song list loads
 * the last folder again.
 */
public class FolderDetailsPresenter extends BasePresenter<FolderDetailsView> {
    /**
     * Last path passed to loadFolder; null until the first call.
     */
    private String folderPath;

    public FolderDetailsPresenter(Context context) {
    }

    @Override
    public void attachView(FolderDetailsView view) {
        super.attachView(view);
        // EventBus rejects a second registration of the same subscriber, so attachView must not
        // run twice without detachView between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolder(String folderPath) {
        this.folderPath = folderPath;
        if (getMvpView() != null) {
            getMvpView().showFolder(DataManager.getInstance().getGreenDAOHelper().getFolderByPath(folderPath));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == EventType.SORT_CHANGED || event.getType() == EventType.SONG_LIST_CHANGED) {
            // ThreadMode.MAIN delivers this on the main thread, so the reload may touch the view
            // directly.
            loadFolder(folderPath);
        }
    }
}
