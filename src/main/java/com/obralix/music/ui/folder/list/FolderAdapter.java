/*
 * Shows a list of folders in a RecyclerView, one row per folder, giving its name, path, creation
 * date and an icon that marks whether the folder is excluded. The adapter keeps the list it was
 * given. Its inner ViewHolder reads that list, the context and the listener directly. A row click
 * reports the folder, and the more button reports the folder, its position and the pressed view.
 * Whoever owns the list must call notifyDataSetChanged after changing it.
 */
package com.obralix.music.ui.folder.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ClickListener;
import com.obralix.music.utils.GradientUtils;
import com.utility.UtilsLib;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  /**
   * This is the same list object passed to the constructor and is never copied, so changes made by
   * its owner appear on the next notify.
   */
  private List<Folder> folders;

  private Context context;
  /**
   * May be null; both click paths check for null before calling it.
   */
  private FolderListener listener;

  public FolderAdapter(Context con, List<Folder> folders, FolderListener listener) {
    this.context = con;
    this.folders = folders;
    this.listener = listener;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // The holder binds itself by reading folders at this position.
    holder.bind(position);
  }

  @Override
  public int getItemCount() {
    // Throws if the list given to the constructor was null.
    return folders.size();
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_item_folder_avatar)
    ImageView ivItemFolderAvatar;
    @BindView(R.id.tv_item_folder_title)
    TextView tvItemFolderTitle;
    @BindView(R.id.tv_item_folder_path)
    TextView tvItemFolderPath;
    @BindView(R.id.tv_item_folder_created)
    TextView tvItemFolderCreated;
    @BindView(R.id.ib_item_folder_more)
    ImageButton ibItemFolderMore;
    @BindView(R.id.rl_folder)
    RelativeLayout rlFolder;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }

    @Override
    protected void resetViews() {
      tvItemFolderTitle.setText("");
      tvItemFolderPath.setText("");
      tvItemFolderCreated.setText("");
    }

    @Override
    public void bind(int position) {
      super.bind(position);
      Folder folder = folders.get(position);
      tvItemFolderTitle.setText(folder.getName());
      tvItemFolderPath.setText(folder.getPath());
      // The created time is shown as a two-digit day, two-digit month and four-digit year,
      // separated by slashes.
      tvItemFolderCreated.setText(UtilsLib.getDateTime(folder.getCreated(), "dd/MM/yyyy"));

      // The DAO helper is asked about exclusion on every bind, so the icon follows the current
      // excluded set whenever the row is rebound.
      if (DataManager.getInstance().getGreenDAOHelper().isExcludeFolder(folder.getId())) {
        GradientUtils.loadImage(context, R.drawable.folder_blacklist, R.drawable.folder_blacklist,
            ivItemFolderAvatar);
      } else {
        GradientUtils.loadImage(context, R.drawable.ic_folder, R.drawable.ic_folder,
            ivItemFolderAvatar);
      }

      // The position is captured at bind time, so the menu receives the index the row had when it
      // was last bound.
      ibItemFolderMore.setOnClickListener(v -> onMoreClick(folder, position, v));
      itemView.setOnClickListener(new ClickListener() {
        @Override
        public void onViewClick(View v) {
          if (listener != null) {
            listener.onFolderClick(folder);
          }
        }
      });
    }

    private void onMoreClick(Folder folder, int position, View v) {
      if (listener != null) {
        listener.showPopupMenu(v, folder, position);
      }
    }
  }
}
