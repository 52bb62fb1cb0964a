/*
 * The current folder's listing lives in files, which the inner adapter reads for rows and count;
 * openFolder rebuilds it, folders first, and updates the path label, empty state and ad. Tapping
 * an audio file builds a play queue from every audio file in the current folder, reusing stored
 * songs matched by path and storing the rest, then plays from the tapped one.
 */
package com.obralix.music.ui.folder.tree;

import android.os.Bundle;
import android.os.Environment;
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
import com.obralix.music.AppConfig;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.media.MediaStoreHelper;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.ui.folder.list.FolderFragment;
import com.obralix.music.utils.AdsHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browses the storage folders from the external storage root: a folder opens, an audio file plays
 * its folder's audio files from it, and up goes to the parent (from the root, back to the folder
 * list).
 */
public class AudioFragment extends BaseFragment {
  @BindView(R.id.tv_audio_path)
  TextView tvAudioPath;
  @BindView(R.id.rv_audio)
  RecyclerView rvAudio;
  @BindView(R.id.iv_no_data)
  ImageView ivNoData;
  @BindView(R.id.tv_no_data)
  TextView tvNoData;
  @BindView(R.id.ll_ads_container_empty)
  LinearLayout llAdsContainerEmpty;
  private Unbinder unbinder;

  /**
   * Fixed when the fragment is created; goUp never moves above it.
   */
  private final File root = Environment.getExternalStorageDirectory();
  /**
   * Kept across view recreation, so onCreateView reopens the folder last shown.
   */
  private File currentDir = root;
  /**
   * Only subfolders and audio files of currentDir, in display order.
   */
  private final List<File> files = new ArrayList<>();

  public static AudioFragment newInstance() {
    return new AudioFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_audio, container, false);
    unbinder = ButterKnife.bind(this, view);
    ivNoData.setImageResource(R.drawable.ic_no_folders);
    tvNoData.setText(R.string.lbl_no_audio_files);
    rvAudio.setLayoutManager(new LinearLayoutManager(getContext()));
    rvAudio.setAdapter(new AudioAdapter());
    openFolder(currentDir);
    return view;
  }

  private void openFolder(File dir) {
    currentDir = dir;
    files.clear();
    // listFiles gives null for a folder that cannot be read, which leaves the list empty and shows
    // the empty state.
    File[] children = dir.listFiles();
    if (children != null) {
      // Folders before files, then names without regard to case: b.mp3, Music, a.mp3 sort as
      // Music, a.mp3, b.mp3.
      Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
          : a.getName().compareToIgnoreCase(b.getName()));
      for (File file : children) {
        if (file.isDirectory() || MediaStoreHelper.isAudioFile(file)) {
          files.add(file);
        }
      }
    }
    tvAudioPath.setText(dir.getAbsolutePath());
    rvAudio.getAdapter().notifyDataSetChanged();
    int empty = files.isEmpty() ? View.VISIBLE : View.GONE;
    ivNoData.setVisibility(empty);
    tvNoData.setVisibility(empty);
    llAdsContainerEmpty.setVisibility(empty);
    // Called after the empty state is set, so a banner can take the place of the empty image.
    refreshAds();
  }

  @OnClick(R.id.ib_audio_up)
  void goUp() {
    // Below the root, up opens the parent; at the root it hands over to FolderFragment only when
    // that is the parent fragment, and otherwise does nothing.
    if (!currentDir.equals(root)) {
      openFolder(currentDir.getParentFile());
    } else if (getParentFragment() instanceof FolderFragment) {
      ((FolderFragment) getParentFragment()).showFolderList();
    }
  }

  private void onFileClick(File file) {
    if (file.isDirectory()) {
      openFolder(file);
      return;
    }
    // The folder's audio files, as stored songs where the scan has them, else read from the file and stored.
    GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
    Folder folder = dao.getFolderByPath(currentDir.getAbsolutePath());
    // A folder the database lacks has no stored songs, so every file is read from disk.
    List<Song> stored = folder == null ? new ArrayList<>() : folder.getSongList();
    MediaStoreHelper reader = new MediaStoreHelper(getContext());
    List<Song> songs = new ArrayList<>();
    int position = 0;
    boolean added = false;
    for (File audio : files) {
      if (audio.isDirectory()) continue;
      // The index among audio files only, taken before the add: for dirA, a.mp3, b.mp3 a tap on
      // b.mp3 gives position 1.
      if (audio.equals(file)) position = songs.size();
      Song song = null;
      for (Song s : stored) {
        // Matched by absolute path against the stored data field; if several match, the last one
        // wins.
        if (audio.getAbsolutePath().equals(s.data)) song = s;
      }
      if (song == null) {
        song = reader.readSong(audio);
        // saveFolder runs for each new song and its return value becomes the song's folderId.
        song.folderId = dao.saveFolder(currentDir.getName(), currentDir.getAbsolutePath(), currentDir.lastModified());
        dao.saveSongs(Collections.singletonList(song));
        added = true;
      }
      songs.add(song);
    }
    // Posted only when something was stored, so lists reload just when the database changed.
    if (added) EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
    PlaybackManager.playQueue(songs, position, true);
  }

  public boolean isEmpty() {
    return files.isEmpty();
  }

  @Override
  public void refreshAds() {
    super.refreshAds();
    // Needs ads on, an empty listing, the fragment marked visible to the user, its views still
    // bound, and the shared banner existing and visible.
    if (AppConfig.adsEnabled && files.isEmpty() && getUserVisibleHint() && ivNoData != null
        && AdsHelper.instance != null && AdsHelper.instance.getAdView() != null
        && AdsHelper.instance.getAdView().getVisibility() == View.VISIBLE) {
      // The banner moves into the empty container in place of the empty image.
      ivNoData.setVisibility(View.GONE);
      AdsHelper.instance.showAds(llAdsContainerEmpty);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the views, which the ivNoData check in refreshAds relies on.
    unbinder.unbind();
  }

  class AudioAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false);
      return new BaseViewHolder(v) {
        @Override
        public void bind(int position) {
          File file = files.get(position);
          ((ImageView) itemView.findViewById(R.id.iv_item_audio_icon))
              .setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_audio_file);
          ((TextView) itemView.findViewById(R.id.tv_item_audio_name)).setText(file.getName());
          // Rebound on each bind, so a recycled row opens or plays the file it shows now.
          itemView.setOnClickListener(view -> onFileClick(file));
        }
      };
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
      holder.bind(position);
    }

    @Override
    public int getItemCount() {
      return files.size();
    }
  }
}
