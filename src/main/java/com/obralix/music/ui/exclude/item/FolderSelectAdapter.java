/*
 * Keeps the checked folders in an id-keyed map that outlives row recycling. Each bind fills the
 * row from the folder list and that map, then attaches click handlers: the check box edits the
 * map, while the songs button and the row go to the listener. getSelectedFolders reads the checked
 * folders and clearSelection resets them.
 */
package com.obralix.music.ui.exclude.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Folder rows with a check box. A row tap selects the folder for its listener, the songs button
 * opens it, and the check boxes build the selection that Save acts on.
 */
public class FolderSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Read directly on every bind and count, so changes the caller makes to this list show after a
     * notify.
     */
    private List<Folder> folders;
    private boolean excluded;
    private FolderSelectListener listener;
    /**
     * Keyed by folder id, so a folder is held at most once; the linked map keeps the order in
     * which folders were checked.
     */
    private Map<Long, Folder> selected = new LinkedHashMap<>();

    public FolderSelectAdapter(Context context, List<Folder> folders, boolean excluded, FolderSelectListener listener) {
        this.context = context;
        this.folders = folders;
        this.excluded = excluded;
        this.listener = listener;
    }

    public List<Folder> getSelectedFolders() {
        // A new list on each call, so callers may change it without touching the selection.
        return new ArrayList<>(selected.values());
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_select, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cb_item_folder_select)
        CheckBox cbItemFolderSelect;
        @BindView(R.id.iv_item_folder_select_avatar)
        ImageView ivItemFolderSelectAvatar;
        @BindView(R.id.tv_item_folder_select_name)
        TextView tvItemFolderSelectName;
        @BindView(R.id.tv_item_folder_select_path)
        TextView tvItemFolderSelectPath;
        @BindView(R.id.ib_item_folder_select_songs)
        ImageButton ibItemFolderSelectSongs;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            Folder folder = folders.get(position);
            // The excluded flag only picks the row icon.
            ivItemFolderSelectAvatar.setImageResource(excluded ? R.drawable.folder_blacklist : R.drawable.ic_folder);
            tvItemFolderSelectName.setText(folder.getName());
            tvItemFolderSelectPath.setText(folder.getPath());
            // The check state comes from the map on each bind, so a recycled row never keeps the
            // previous folder's check.
            cbItemFolderSelect.setChecked(selected.containsKey(folder.getId()));
            // A click listener, not a checked-change listener, so the setChecked above never edits
            // the map; by the time it runs the click has already toggled the box.
            cbItemFolderSelect.setOnClickListener(v -> {
                if (cbItemFolderSelect.isChecked()) {
                    selected.put(folder.getId(), folder);
                } else {
                    selected.remove(folder.getId());
                }
            });
            ibItemFolderSelectSongs.setOnClickListener(v -> listener.onFolderOpened(position, folder));
            itemView.setOnClickListener(v -> listener.onFolderSelected(position, folder));
        }
    }
}
