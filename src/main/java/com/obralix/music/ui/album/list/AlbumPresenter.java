package com.obralix.music.ui.album.list;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the albums in the saved album sort, keeps the loaded list and filters it by the search
 * text. Reloads when the sort or the songs change and switches the layout on GRID_VIEWS.
 */
public class AlbumPresenter extends BasePresenter<AlbumView> {

    private Context context;
    /** Null until the first load: a search before it only keeps the text. */
    private List<Album> albums;
    private String searchTerm = "";

    public AlbumPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadAlbums() {
        albums = DataManager.getInstance().getGreenDAOHelper().getAlbumList(AppPreferences.getAlbumSort(context),
                AppPreferences.isAlbumSortDescending(context));
        search(searchTerm);
    }

    public void search(String term) {
        searchTerm = term.toLowerCase(Locale.getDefault());
        if (albums == null || getMvpView() == null) return;
        List<Album> result = new ArrayList<>();
        for (Album album : albums) {
            if (String.valueOf(album.getAlbumName()).toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                result.add(album);
            }
        }
        getMvpView().showAlbums(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == EventType.SORT_CHANGED || event.getType() == EventType.SONG_LIST_CHANGED) {
            loadAlbums();
        } else if (event.getType() == EventType.GRID_VIEWS && getMvpView() != null) {
            getMvpView().setGridMode(AppPreferences.isGridViews(context));
        }
    }
}
