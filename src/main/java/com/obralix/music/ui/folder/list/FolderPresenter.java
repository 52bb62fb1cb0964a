package com.obralix.music.ui.folder.list;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads every folder, excluded ones included (the list marks them), and reloads when the song list
 * changes (a scan, or folders excluded or included).
 */
public class FolderPresenter extends BasePresenter<FolderView> {

  public FolderPresenter(Context context) {
  }

  @Override
  public void attachView(FolderView view) {
    super.attachView(view);
    EventBus.getDefault().register(this);
  }

  @Override
  public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
  }

  public void loadFolders() {
    if (getMvpView() != null) {
      getMvpView().showFolders(DataManager.getInstance().getGreenDAOHelper().getFolderList());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    if (event.getType() == EventType.SONG_LIST_CHANGED) {
      loadFolders();
    }
  }
}
