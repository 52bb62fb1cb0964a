/*
 * Shows the songs of one folder, whose path arrives in the arguments, with sort, play-all,
 * pull-to-refresh and per-song menus. onCreate reads the path and takes the DAO helper, and
 * onCreateView attaches the presenter. setupViews builds the SongAdapter over the songs list and
 * asks for a load. The presenter replies through showFolder, which reads the folder's songs from
 * the DAO and refreshes the list. If the folder turns out empty, the fragment leaves after a short
 * delay. Playback and menus receive the same songs list the adapter shows, so row positions map
 * straight onto it.
 */
package com.obralix.music.ui.folder.details;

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
import com.obralix.music.helper.SongMenuHelper;
import com.obralix.music.helper.SortDialogHelper;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseMusicFragment;
import com.obralix.music.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderDetailsFragment extends BaseMusicFragment implements FolderDetailsView {

    @BindView(R.id.tv_folder_detail_title)
    TextView tvFolderDetailTitle;
    @BindView(R.id.rv_folder_detail)
    RecyclerView rvFolderDetail;
    @BindView(R.id.btn_shuft_list)
    View btnShuffleAll;
    @BindView(R.id.swipe_refresh_folder_detail)
    SwipeRefreshLayout swipeRefreshFolderDetail;
    private Unbinder unbinder;

    private Context context;
    private GreenDAOHelper daoHelper;
    private String folderPath;
    private ArrayList<Song> songs = new ArrayList<>();
    private SortDialogHelper sortMenu;
    private SongMenuHelper songMenu;
    private FolderDetailsPresenter presenter;

    public static FolderDetailsFragment newInstance(final String folderPath) {
        Bundle args = new Bundle();
        // Stored under "folderPath", the same key onCreate reads back.
        args.putString("folderPath", folderPath);
        FolderDetailsFragment fragment = new FolderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        folderPath = getArguments().getString("folderPath");
        daoHelper = DataManager.getInstance().getGreenDAOHelper();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new FolderDetailsPresenter(context);
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.fragment_folder_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created along with the view so that the sort button's handler always finds it set.
        sortMenu = new SortDialogHelper(context);

        return view;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View anchor) {
        sortMenu.show(anchor, "SONG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        PlaybackManager.playAll(songs, true);
    }

    public void setupViews() {
        // The adapter must exist before loadFolder, because showFolder notifies songAdapter.
        songAdapter = new SongAdapter(context, songs, this);
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(songAdapter);
        presenter.loadFolder(folderPath);

        // A pull-to-refresh repeats the same load, and showFolder stops the spinner when the
        // result arrives.
        swipeRefreshFolderDetail.setOnRefreshListener(() -> reloadFolder());
        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    private void reloadFolder() {
        presenter.loadFolder(folderPath);
    }

    @Override
    public void showFolder(Folder folder) {
        // The null check covers a result arriving after unbind has cleared the field.
        if(swipeRefreshFolderDetail != null && swipeRefreshFolderDetail.isRefreshing()) {
            swipeRefreshFolderDetail.setRefreshing(false);
        }
        songs.clear();
        if (folder != null) {
            tvFolderDetailTitle.setText(folder.getPath());

            // Songs come from daoHelper by folder id, using the saved sort field and order, so a
            // changed sort takes effect on the next load. A null result counts as empty.
            List<Song> list = daoHelper.getSongListInFolder(folder.getId(), AppPreferences.getSongSort(context), AppPreferences.isSongSortDescending(context));
            if (list == null) {
                list = new ArrayList<>();
            }
            songs.addAll(list);
        }
        songAdapter.notifyDataSetChanged();

        // For example, a null folder or one with no songs leaves songs empty. If isAdded() holds,
        // exitIfEmpty runs 250 ms later and takes the same path as the back button.
        if (songs.isEmpty()) {
            if (isAdded()) {
                new Handler().postDelayed(() -> exitIfEmpty(), 250);
            }
        }
    }

    public boolean isSongsEmpty() {
        return songs.isEmpty();
    }

    private void exitIfEmpty() {
        onBack();
    }

    @Override
    public void onSongClick(Song song, int itemPosition) {
        // itemPosition indexes songs, the same list backing the rows, so the tapped row is the one
        // played.
        PlaybackManager.playQueue(songs, itemPosition, true);
    }

    @Override
    public void onSongMenuClick(View anchor, Song song, int itemPosition) {
        // The menu helper is built on first use and reused afterwards.
        if (songMenu == null) {
            songMenu = new SongMenuHelper(context, getFragmentManager());
        }
        songMenu.show(anchor, song, itemPosition, songs);
    }

    @OnClick(R.id.ib_folder_detail_back)
    void onBack() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.root_container)
    void fakeClick() {
        // Swallows clicks on the root container
    }

    // Releases the view bindings and the presenter
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }
}
