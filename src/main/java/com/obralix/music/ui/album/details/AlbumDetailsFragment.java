/*
 * Shows the songs of one album passed in through newInstance, with a title, a song list,
 * swipe-to-refresh, and sort, shuffle and back buttons. The album travels as a Parcelable under the
 * "data" key and is read back in the view-creation method. initViews then hands it to
 * AlbumDetailsPresenter, which onCreateView created and attached to this view. showSongs refills
 * the songs list that the adapter, playback and song menu all work from, and closes the screen when
 * that list comes back empty.
 */
package com.obralix.music.ui.album.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.obralix.music.helper.SongMenuHelper;
import com.obralix.music.helper.SortDialogHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseMusicFragment;
import com.obralix.music.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsFragment extends BaseMusicFragment implements AlbumDetailsView {
    @BindView(R.id.tv_album_detail_title)
    TextView tvAlbumDetailTitle;
    @BindView(R.id.rv_album_detail)
    RecyclerView rvAlbumDetail;
    @BindView(R.id.swipe_refresh_album_detail)
    SwipeRefreshLayout swipeRefreshAlbumDetail;
    @BindView(R.id.btn_shuft_list)
    View btnShuffleAll;

    /**
     * One list object for the fragment's whole life: it is handed to SongAdapter in initViews and
     * is only cleared and refilled afterwards, never reassigned.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private Album album;

    private Context context;
    private AlbumDetailsPresenter presenter;
    private Unbinder unbinder;

    private SongMenuHelper songMenu;
    private SortDialogHelper sortMenu;

    public static AlbumDetailsFragment newInstance(Album album) {

        Bundle args = new Bundle();
        args.putParcelable("data", album);

        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = new AlbumDetailsPresenter(context);
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.fragment_album_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        sortMenu = new SortDialogHelper(context);

        // This must run before initViews, which passes album to the presenter and reads its name.
        album = getArguments().getParcelable("data");
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }


    @OnClick(R.id.btn_sort_list)
    void sortListSong(View anchor) {
        sortMenu.show(anchor, "SONG");
    }

    public void initViews() {
        songAdapter = new SongAdapter(context, songs, this);
        rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
        rvAlbumDetail.setAdapter(songAdapter);

        // This is the first load; swipe-to-refresh repeats the same call through loadAlbumSongs.
        presenter.loadSongs(album);

        tvAlbumDetailTitle.setText(album.getAlbumName());
        swipeRefreshAlbumDetail.setOnRefreshListener(this::loadAlbumSongs);
        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    private void loadAlbumSongs() {
        presenter.loadSongs(album);
    }

    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefreshAlbumDetail.isRefreshing()) {
            swipeRefreshAlbumDetail.setRefreshing(false);
        }
        // The list is refilled in place so the object SongAdapter received stays current; a null
        // result leaves it empty.
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }

        songAdapter.notifyDataSetChanged();
        // When the result is empty and isAdded() is true, the fragment leaves itself 250 ms later
        // through onBack.
        if (this.songs.isEmpty() && isAdded()) {
            new Handler().postDelayed(this::closeAfterDelay, 250);
        }
    }

    private void closeAfterDelay() {
        onBack();
    }

    @Override
    public void onSongClick(Song song, int position) {
        // The song argument is unused: the queue is the whole album list and position picks the
        // start, so position 2 starts at the third song.
        PlaybackManager.playQueue(songs, position, true);
    }

    @Override
    public void onSongMenuClick(View view, Song song, int position) {
        // The menu is created on first use and then reused; it gets the live songs list.
        if (songMenu == null) {
            songMenu = new SongMenuHelper(context, getFragmentManager());
        }
        songMenu.show(view, song, position, songs);
    }

    @OnClick(R.id.ib_album_detail_back)
    void onBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        PlaybackManager.playAll(songs, true);
    }

    /**
     * An empty handler still makes the root view clickable, so taps on blank areas end here
     * instead of reaching views behind this layout.
     */
    @OnClick(R.id.root_container)
    void fakeClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields; detachView pairs with the attachView in
        // onCreateView.
        unbinder.unbind();
        presenter.detachView();
    }
}
