/*
 * Lists folders through FolderSelectAdapter and lets the user include them, either one at a time
 * by tapping a row or in bulk through onSaveAction. onCreateView creates and attaches an
 * IncludeFoldersPresenter. setupList starts the load, and the presenter answers through setFolders
 * and onFoldersIncluded. onDestroyView detaches the presenter again. The folders field is cleared and
 * refilled in place by setFolders. Its emptiness decides whether the no-data views are shown and
 * whether the host activity hides its Save menu.
 */
package com.obralix.music.ui.exclude.item.include;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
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
import butterknife.Unbinder;

import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.exclude.ExcludeBaseFragment;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.exclude.SongsIncludeExclueFragment;
import com.obralix.music.ui.exclude.item.FolderSelectAdapter;
import com.obralix.music.ui.exclude.item.FolderSelectListener;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.GradientUtils;

import java.util.ArrayList;
import java.util.List;

public class IncludeFoldersFragment extends ExcludeBaseFragment implements IncludeFoldersView {
    @BindView(R.id.rv_ex_in_songs)
    RecyclerView rvExInSongs;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.fab_add_exclude_folder)
    FloatingActionButton fab;
    private Unbinder unbinder;

    private Context context;
    /**
     * setFolders clears and refills this same instance, which was also handed to the adapter in
     * setupList.
     */
    private List<Folder> folders = new ArrayList<>();
    private FolderSelectAdapter adapter;
    private IncludeFoldersPresenter presenter;

    public static IncludeFoldersFragment newInstance() {
        Bundle args = new Bundle();

        IncludeFoldersFragment fragment = new IncludeFoldersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupList and the adapter callbacks both call presenter, so this must have run before
        // setupList.
        presenter = new IncludeFoldersPresenter(context);
        presenter.attachView(this);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        // Fields marked with BindView stay null until this bind. The returned Unbinder is kept so
        // that onDestroyView() can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        // Nothing in this class makes the add-folder button visible, so it always stays hidden on
        // this screen.
        fab.setVisibility(View.GONE);
        adapter = new FolderSelectAdapter(context, folders, false, new FolderSelectListener() {
            @Override
            public void onFolderSelected(int position, Folder folder) {
                // Only the tapped folder is wrapped in a new list and included at once, and the
                // adapter's selection is left untouched. The local name shadows the field.
                List<Folder> folders = new ArrayList<>();
                folders.add(folder);
                presenter.includeFolders(folders);
            }

            @Override
            public void onFolderOpened(int position, Folder folder) {
                // Only a folder with at least one song opens the songs fragment. An empty folder
                // gets a toast instead.
                if (folder.getSongList().size() > 0) {
                    // Any earlier fragment under the same "dialog" tag is looked up and removed
                    // first, before the new one is shown under that tag.
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        getFragmentManager().beginTransaction().remove(prev).commit();
                    }
                    SongsIncludeExclueFragment newFragment = SongsIncludeExclueFragment.newInstance(folder);
                    newFragment.show(getFragmentManager(), "dialog");
                } else {
                    GradientUtils.showToast(getActivity(),R.string.no_song_folder);

                }
            }
        });
        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);
        // The load is started only after the adapter exists, because setFolders notifies the adapter
        // and would fail on a null adapter.
        presenter.loadFolders();
        tvSongNoSong.setText(R.string.tab_include_nosong);
    }

    // Shows the shared banner in the empty state, else the empty image
    @Override
    public void refreshAds() {
        super.refreshAds();
        try {
            // The banner is considered only when ads are enabled, the list is empty and the user visible hint holds.
            // Any exception raised here is printed and ignored, so the rest of the empty state
            // still stands.
            if (AppConfig.adsEnabled && folders.isEmpty() && getUserVisibleHint()) {
                // The shared banner is reused only when AdsHelper exists and its banner view is
                // currently visible. Otherwise the empty image is shown.
                if (AdsHelper.instance != null && AdsHelper.instance.getAdView() != null && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongNoSong.setVisibility(View.GONE);
                    AdsHelper.instance.showAds(llAdsContainerEmptySong);
                } else {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setFolders(List<Folder> folders) {
        // A null argument is treated like an empty list: old items are dropped, nothing is added,
        // and the empty state follows.
        this.folders.clear();

        if (folders != null) {
            this.folders.addAll(folders);
        }

        // For example, three folders hide the text, the image and the ad container. Zero folders
        // show all three, and then refreshAds() may hide the image in favour of the banner.
        if (this.folders.size() == 0) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            refreshAds();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
        // The cast assumes the host is ExcludeSongActivity. Its Save menu is hidden whenever there
        // is no folder to include.
        ExcludeSongActivity act = (ExcludeSongActivity) getActivity();
        act.setSaveMenuHidden(shouldHideSaveAction());
        adapter.notifyDataSetChanged();
    }

    public void onSaveAction() {
        // With nothing selected, a toast is shown and the presenter is never called.
        if (adapter != null && adapter.getSelectedFolders().isEmpty()) {
            GradientUtils.showToast(context, R.string.lbl_exclude_folders_selected_empty);

            return;
        }

        List<Folder> selectedFolders = adapter.getSelectedFolders();
        presenter.includeFolders(selectedFolders);
    }

    /**
     * True both before the first setFolders and after one that delivered no folders.
     */
    public boolean shouldHideSaveAction() {
        return folders.isEmpty();
    }

    @Override
    protected boolean handleBackPressed() {
        getActivity().onBackPressed();
        return true;
    }

    @Override
    public void onFoldersIncluded() {

        try {
            // More than one selected folder gets a generic message. Exactly one gets its name
            // quoted in the toast. With an empty selection get(0) throws and the catch skips the
            // toast.
            if (adapter.getSelectedFolders().size() > 1) {
                GradientUtils.showToast(context, R.string.msg_hiden_folder_successfully);

            } else {
                Folder selectedFolder = adapter.getSelectedFolders().get(0);
                GradientUtils.showToast(context, "'" + selectedFolder.getName() + "' " + getString(R.string.txt_hidden_folder));

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This runs whether or not a toast was shown, so the selection is always reset after an
        // include.
        adapter.clearSelection();
    }

    // Releases the view bindings and the presenter
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }
}
