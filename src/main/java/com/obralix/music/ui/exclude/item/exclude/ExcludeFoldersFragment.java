/*
 * Each view lifetime gets a fresh ExcludeFoldersPresenter, and loading is a synchronous round
 * trip: refreshFolders asks the presenter, which calls setFolders back with the list. setFolders
 * refills the list shared with the adapter, toggles the empty state and tells ExcludeSongActivity
 * whether to hide Save. After a restore the presenter calls onFoldersRestored, which clears the
 * checks and reloads.
 */
package com.obralix.music.ui.exclude.item.exclude;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.exclude.ExcludeBaseFragment;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.exclude.SongsIncludeExclueFragment;
import com.obralix.music.ui.exclude.item.FolderSelectAdapter;
import com.obralix.music.ui.exclude.item.FolderSelectListener;
import com.obralix.music.ui.exclude.item.include.IncludeFoldersFragment;
import com.obralix.music.utils.FragmentNavigator;
import com.obralix.music.utils.GradientUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The excluded folders. A row tap or Save on the checked rows takes folders out of the excluded
 * set; the FAB opens IncludeFoldersFragment to exclude more.
 */
public class ExcludeFoldersFragment extends ExcludeBaseFragment implements ExcludeFoldersView {
    @BindView(R.id.rv_ex_in_songs)
    RecyclerView rvExInSongs;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    private Unbinder unbinder;

    private Context context;
    /**
     * Shared by reference with the adapter; setFolders refills it in place, so the adapter never
     * needs a new list.
     */
    private List<Folder> folders = new ArrayList<>();
    private FolderSelectAdapter adapter;
    private ExcludeFoldersPresenter presenter;

    public static ExcludeFoldersFragment newInstance() {
        return new ExcludeFoldersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate for the presenter, adapter and toasts.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created and attached here and detached in onDestroyView, so a presenter never outlives
        // its view.
        presenter = new ExcludeFoldersPresenter(context);
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FolderSelectAdapter(context, folders, true, new FolderSelectListener() {
            @Override
            public void onFolderSelected(int position, Folder folder) {
                // A row tap restores that folder at once, without the check boxes or Save.
                presenter.restoreFolders(Collections.singletonList(folder));
            }

            @Override
            public void onFolderOpened(int position, Folder folder) {
                // Folders with no songs only get a toast; otherwise their songs open in a dialog.
                if (folder.getSongList().size() > 0) {
                    SongsIncludeExclueFragment.newInstance(folder).show(getFragmentManager(), "dialog");
                } else {
                    GradientUtils.showToast(context, R.string.no_song_folder);
                }
            }
        });
        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);
        tvSongNoSong.setText(R.string.lbl_no_excluded_folders);
        // Fills the list right away, since loadFolders calls setFolders before returning.
        refreshFolders();
    }

    @OnClick(R.id.fab_add_exclude_folder)
    void openIncludeFolders() {
        FragmentNavigator.addFragment(IncludeFoldersFragment.newInstance(), true, "FOLDER_INCLUDE",
                getFragmentManager(), R.id.fr_normal_folder);
    }

    public void refreshFolders() {
        presenter.loadFolders();
    }

    @Override
    public void setFolders(List<Folder> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        // One visibility for the empty image, text and ad container; the host must be
        // ExcludeSongActivity, as the cast below assumes, and Save is hidden whenever the list is
        // empty.
        int empty = this.folders.isEmpty() ? View.VISIBLE : View.GONE;
        tvSongNoSong.setVisibility(empty);
        ivSongNoSong.setVisibility(empty);
        llAdsContainerEmptySong.setVisibility(empty);
        ((ExcludeSongActivity) getActivity()).setSaveMenuHidden(shouldHideSaveAction());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveAction() {
        // With nothing checked no folder is touched; only a toast is shown.
        if (adapter.getSelectedFolders().isEmpty()) {
            GradientUtils.showToast(context, R.string.lbl_exclude_folders_selected_empty);
            return;
        }
        presenter.restoreFolders(adapter.getSelectedFolders());
    }

    @Override
    public boolean shouldHideSaveAction() {
        return folders.isEmpty();
    }

    @Override
    public void onFoldersRestored() {
        // Clearing before the reload keeps restored folders, which leave the list, out of the
        // selection a later Save would send.
        adapter.clearSelection();
        refreshFolders();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After unbind the views are null, so detaching stops presenter calls such as setFolders
        // from reaching them.
        presenter.detachView();
    }
}
