/*
 * Shows folders as a refreshable list and lets the user open one folder's contents or switch to a
 * folder tree, each hosted as a child fragment in its own frame. FolderPresenter is created and
 * attached with the views that onCreateView binds, and onViewCreated wires up the adapter
 * and asks the presenter to load. The result arrives in showFolders, which refills the shared list
 * and updates the empty state. The methods that switch frames always show one frame and hide the
 * other, and folderListVisible records which one is showing. refreshAds decides which of these
 * areas gets the banner.
 */
package com.obralix.music.ui.folder.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.menu.FolderPopupMenu;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.folder.details.FolderDetailsFragment;
import com.obralix.music.ui.folder.tree.AudioFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentNavigator;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends BaseFragment implements FolderView {

  @BindView(R.id.rv_folders)
  RecyclerView rvFolders;
  @BindView(R.id.swipe_refresh_folders)
  SwipeRefreshLayout swipeRefreshFolders;
  @BindView(R.id.iv_no_data)
  ImageView ivNoFolders;
  @BindView(R.id.ll_ads_container_empty)
  LinearLayout llAdsContainerEmptyFolder;
  @BindView(R.id.tv_no_data)
  TextView tvNoFolders;

  @BindView(R.id.fr_tree_folder)
  FrameLayout frTreeFolder;
  @BindView(R.id.fr_folder_details)
  FrameLayout frfolderDetail;


  @BindView(R.id.btn_show_root)
  SwitchCompat swShowRoot;

  @BindView(R.id.box_search)
  View rootOnAccess;

  private FolderAdapter adapter;
  private FolderPresenter presenter;
  /**
   * This list is shared with the adapter by reference. It is only ever cleared and refilled, never
   * replaced, so the adapter always sees the current contents.
   */
  private List<Folder> folders = new ArrayList<>();
  /**
   * Set on each folder click and cleared on back press. While it is set and holds songs,
   * refreshAds hands the banner to it.
   */
  private FolderDetailsFragment detailsFragment;
  private AudioFragment treeFragment;
  private FolderPopupMenu popupMenu;
  /**
   * False while the tree frame is shown, and true again after showFolderList.
   */
  public boolean folderListVisible = true;

  private Context context;
  private Unbinder unbinder;


  public static FolderFragment newInstance() {
    Bundle args = new Bundle();
    FolderFragment fragment = new FolderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The context is the host activity, and it is used for the presenter, the adapter and the
    // popup menu.
    this.context = getActivity();
  }




  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    presenter = new FolderPresenter(context);
    presenter.attachView(this);
    View view = inflater.inflate(R.layout.fragment_folders, container, false);
    unbinder = ButterKnife.bind(this, view);

    ivNoFolders.setImageResource(R.drawable.ic_no_folders);
    tvNoFolders.setText(R.string.lbl_no_folders);
    return view;
  }

  /**
   * Having a click listener makes the view clickable, so taps on it are consumed instead of
   * reaching the views behind it.
   */
  @OnClick(R.id.box_search)
  public void fakeClick(View v){

  }

  /**
   * Every touch is consumed, so the switch never toggles itself. Only the release acts: it
   * unchecks the switch and shows the tree frame in place of the details frame. The tree fragment
   * is added once and reused later, with only its ads refreshed.
   */
  @OnTouch(R.id.btn_show_root)
  public boolean switchStatus(SwitchCompat switchCompat, MotionEvent e) {

    if (e.getAction() == MotionEvent.ACTION_UP) {
      folderListVisible = false;
      swShowRoot.setChecked(false);
      frTreeFolder.setVisibility(View.VISIBLE);
      frfolderDetail.setVisibility(View.GONE);
      if (treeFragment == null) {
        treeFragment = AudioFragment.newInstance();
        FragmentNavigator.addFragment(treeFragment,
                false,
                "FOLDER_TREES",
                getChildFragmentManager(),
                R.id.fr_tree_folder);
      } else {
        treeFragment.refreshAds();
      }
    }

    //return true as any touch event is handled here =)
    return true;
  }

  public void showFolderList(){
    frTreeFolder.setVisibility(View.GONE);
    frfolderDetail.setVisibility(View.VISIBLE);
    refreshAds();
    folderListVisible = true;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    // swShowRoot is null before onCreateView binds it and after onDestroyView, and this hint can
    // arrive in either state.
    if (isVisibleToUser && swShowRoot != null) {
      swShowRoot.setChecked(false);
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRecycler();
  }
  private void setupRecycler() {
    adapter = new FolderAdapter(context, folders, this);
    rvFolders.setLayoutManager(new LinearLayoutManager(context));
    rvFolders.setAdapter(adapter);

    // Pull to refresh reloads through the presenter, and showFolders stops the spinner when the
    // result arrives.
    swipeRefreshFolders.setOnRefreshListener(this::reloadFolders);
    presenter.loadFolders();
  }

  private void reloadFolders() {
    presenter.loadFolders();
  }

  private void showEmptyState(boolean show) {
    if (show) {
      tvNoFolders.setVisibility(View.VISIBLE);
      ivNoFolders.setVisibility(View.VISIBLE);
      llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);
      refreshAds();
    } else {
      tvNoFolders.setVisibility(View.GONE);
      ivNoFolders.setVisibility(View.GONE);
      llAdsContainerEmptyFolder.setVisibility(View.GONE);
    }
  }

  @Override public void refreshAds() {
    super.refreshAds();
    try {
      // Ads go first to the details fragment when it has songs, then to the tree when it is
      // non-empty and shown, and otherwise to the empty-folder banner. In the empty case the
      // shared banner moves into this fragment's container only if its view is currently visible;
      // otherwise the placeholder image is shown.
      if (AppConfig.adsEnabled && getUserVisibleHint()) {
        if (detailsFragment != null && !detailsFragment.isSongsEmpty()) {
          detailsFragment.refreshAds();
        } else if(treeFragment != null && !treeFragment.isEmpty() && frTreeFolder.getVisibility() == View.VISIBLE){
          treeFragment.refreshAds();
        } else {
          if (folders.isEmpty()) {
            if (AdsHelper.instance != null && AdsHelper.instance.getAdView() != null
                && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) {
              ivNoFolders.setVisibility(View.GONE);
              AdsHelper.instance.showAds(llAdsContainerEmptyFolder);
            } else {
              ivNoFolders.setVisibility(View.VISIBLE);
            }
          }
        }
      }
    } catch (Exception ex) {
      // Any failure while placing ads is only logged.
      DebugLog.loge(ex);
    }
  }

  private void updateEmptyState() {
    if (folders.isEmpty()) {
      showEmptyState(true);
    } else {
      showEmptyState(false);
    }
  }

  @Override
  public void showFolders(List<Folder> folders) {
    if (swipeRefreshFolders.isRefreshing()) {
      swipeRefreshFolders.setRefreshing(false);
    }
    // The list is cleared even when folders is null, so a null result ends in the empty state.
    this.folders.clear();
    if (folders != null) {
      this.folders.addAll(folders);
    }
    adapter.notifyDataSetChanged();
    updateEmptyState();
  }

  @Override
  public void onFolderClick(Folder folder) {
    // Makes the details frame visible and hides the tree before the new fragment is added into it.
    showFolderList();
    // A new details fragment is created on every click for the folder's path, and the field then
    // points to the latest one.
    detailsFragment = FolderDetailsFragment.newInstance(folder.getPath());
    FragmentNavigator.addFragment(detailsFragment,true,
        "FOLDER_DETAILS",getChildFragmentManager(),R.id.fr_folder_details);


  }

  @Override
  public void showPopupMenu(View v, Folder folder, int pos) {
    // One popup menu is created lazily and reused for every row.
    if (popupMenu == null) {
      popupMenu = new FolderPopupMenu(context);
    }
    popupMenu.show(v, folder);
  }

  @Override public synchronized boolean onBackPressed() {
    DebugLog.loge("");
    // Releasing and clearing the field also stops refreshAds from delegating to a fragment that is
    // going away.
    if (detailsFragment != null) {
      detailsFragment.onDestroy();
      detailsFragment = null;
    }

    return super.onBackPressed();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound views, so no callback after this point may touch them.
    unbinder.unbind();
    presenter.detachView();
  }

}
