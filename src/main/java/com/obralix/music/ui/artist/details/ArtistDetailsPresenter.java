/*
 * Fetches one artist's songs from the database helper in the song sort saved in preferences and
 * passes them to the attached view. loadSongs remembers the name so that event-driven reloads can
 * reuse it. The presenter registers on EventBus when it is constructed and unregisters in
 * detachView.
 */
package com.obralix.music.ui.artist.details;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the songs of one artist in the saved song sort, and again when the sort or the songs change.
 */
public class ArtistDetailsPresenter extends BasePresenter<ArtistDetailsView> {

    private Context context;
    private String artistName;

    public ArtistDetailsPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs(String artistName) {
        this.artistName = artistName;
        // The name is kept even when no view is attached, so a later event can still load it.
        if (getMvpView() != null) {
            getMvpView().showSongs(DataManager.getInstance().getGreenDAOHelper().getSongListOfArtist(artistName,
                    AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events arriving before the first loadSongs call find no artist name and are ignored.
        if (artistName != null && (event.getType() == EventType.SORT_CHANGED || event.getType() == EventType.SONG_LIST_CHANGED)) {
            loadSongs(artistName);
        }
    }
}
