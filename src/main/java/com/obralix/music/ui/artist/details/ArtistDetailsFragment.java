/*
 * Shows one artist's songs, taking the artist name from the fragment arguments and loading through
 * ArtistDetailsPresenter. The presenter is created and attached in onCreateView; the adapter must
 * be set in onViewCreated before loadSongs, because showSongs notifies it. showSongs is also the
 * presenter's reply to refreshes and sort or song-list events. onDestroyView unbinds the views and
 * then detaches the presenter, which stops its EventBus events.
 */
package com.obralix.music.ui.artist.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Song;
import com.obralix.music.helper.SongMenuHelper;
import com.obralix.music.helper.SortDialogHelper;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseMusicFragment;
import com.obralix.music.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the songs of one artist, built like AlbumDetailsFragment: title, song list,
 * swipe-to-refresh, sort, shuffle and back. The screen leaves itself when the artist has no songs.
 */
public class ArtistDetailsFragment extends BaseMusicFragment implements ArtistDetailsView {
    @BindView(R.id.tv_artist_detail_title)
    TextView tvArtistDetailTitle;
    @BindView(R.id.rv_artist_detail)
    RecyclerView rvArtistDetail;
    @BindView(R.id.swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;

    /**
     * The adapter keeps this same list instance, so showSongs refills it in place instead of
     * replacing it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private String artistName;

    private Context context;
    private ArtistDetailsPresenter presenter;
    private Unbinder unbinder;

    private SongMenuHelper songMenu;
    private SortDialogHelper sortMenu;

    public static ArtistDetailsFragment newInstance(Artist artist) {
        Bundle args = new Bundle();
        // Only the name is passed, under the key "data", which onCreate reads back.
        args.putString("data", artist.getArtistName());

        ArtistDetailsFragment fragment = new ArtistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        artistName = getArguments().getString("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the presenter is rebuilt with each view, it registers on EventBus again after a
        // back-stack return.
        presenter = new ArtistDetailsPresenter(context);
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.fragment_artist_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        sortMenu = new SortDialogHelper(context);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // songAdapter is an inherited field and is assigned here before any load, because
        // showSongs calls notifyDataSetChanged on it.
        songAdapter = new SongAdapter(context, songs, this);
        rvArtistDetail.setLayoutManager(new LinearLayoutManager(context));
        rvArtistDetail.setAdapter(songAdapter);
        presenter.loadSongs(artistName);

        tvArtistDetailTitle.setText(artistName);
        // A pull-to-refresh reloads the same artist; showSongs then stops the spinner.
        swipeRefreshArtistDetail.setOnRefreshListener(() -> presenter.loadSongs(artistName));
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View anchor) {
        // The "SONG" key opens the song sort options, and choosing one reaches the presenter as a
        // sort-changed event.
        sortMenu.show(anchor, "SONG");
    }

    @Override
    public void showSongs(List<Song> songs) {
        // The spinner is cleared on every result, whether the load came from a refresh or not.
        swipeRefreshArtistDetail.setRefreshing(false);
        this.songs.clear();
        this.songs.addAll(songs);
        songAdapter.notifyDataSetChanged();
        // An empty list, for example after the artist's last song is removed, leaves the screen
        // after a 250 ms delay, but only while the fragment is added.
        if (this.songs.isEmpty() && isAdded()) {
            new Handler().postDelayed(this::onBack, 250);
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Plays the shown list as the queue, starting from the tapped position.
        PlaybackManager.playQueue(songs, position, true);
    }

    @Override
    public void onSongMenuClick(View view, Song song, int position) {
        // The song menu is created on the first menu tap and then reused.
        if (songMenu == null) {
            songMenu = new SongMenuHelper(context, getFragmentManager());
        }
        songMenu.show(view, song, position, songs);
    }

    @OnClick(R.id.ib_artist_detail_back)
    void onBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        // Plays every shown song with the flag set to true.
        PlaybackManager.playAll(songs, true);
    }

    @OnClick(R.id.root_container)
    void fakeClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound before the presenter detaches and unregisters from EventBus.
        unbinder.unbind();
        presenter.detachView();
    }
}
