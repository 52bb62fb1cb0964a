/*
 * Fetches one album's songs from the database helper in the song sort saved in preferences and
 * passes them to the attached view. loadSongs remembers the album so that event-driven reloads can
 * reuse it. The presenter registers on EventBus when it is constructed and unregisters in
 * detachView.
 */
package com.obralix.music.ui.album.details;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Album;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the songs of one album in the saved song sort, and again when the sort or the songs change.
 */
public class AlbumDetailsPresenter extends BasePresenter<AlbumDetailsView> {

    private Context context;
    private Album album;

    public AlbumDetailsPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs(Album album) {
        this.album = album;
        // The album is remembered even when no view is attached, so a later event can still reload
        // it.
        if (getMvpView() != null) {
            getMvpView().showSongs(DataManager.getInstance().getGreenDAOHelper().getSongListInAlbum(album.getAlbumName(),
                    AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Until loadSongs has run, the album is null and events are ignored.
        if (album != null && (event.getType() == EventType.SORT_CHANGED || event.getType() == EventType.SONG_LIST_CHANGED)) {
            loadSongs(album);
        }
    }
}
