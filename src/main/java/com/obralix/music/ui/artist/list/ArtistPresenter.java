package com.obralix.music.ui.artist.list;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Artist;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the artists in the saved artist sort, keeps the loaded list and filters it by the search
 * text. Reloads when the sort or the songs change.
 */
public class ArtistPresenter extends BasePresenter<ArtistView> {

    private Context context;
    /** Null until the first load: a search before it only keeps the text. */
    private List<Artist> artists;
    private String searchTerm = "";

    public ArtistPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadArtists() {
        artists = DataManager.getInstance().getGreenDAOHelper().getArtistList(AppPreferences.getArtistSort(context),
                AppPreferences.isArtistSortDescending(context));
        search(searchTerm);
    }

    public void search(String term) {
        searchTerm = term.toLowerCase(Locale.getDefault());
        if (artists == null || getMvpView() == null) return;
        List<Artist> result = new ArrayList<>();
        for (Artist artist : artists) {
            if (String.valueOf(artist.getArtistName()).toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                result.add(artist);
            }
        }
        getMvpView().showArtists(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == EventType.SORT_CHANGED || event.getType() == EventType.SONG_LIST_CHANGED) {
            loadArtists();
        }
    }
}
