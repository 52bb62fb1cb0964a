/*
 * Shows each playlist of a list the caller owns as one row with its display name, a song count and
 * a menu button, and forwards taps to a PlaylistView. The adapter stores the caller's list
 * reference, so getItemCount and bind read it as it is at that moment.
 */
package com.obralix.music.ui.playlist.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ClickListener;

import java.util.List;

/**
 * One row per playlist of the caller's list: name, song count and a menu button. Clicks go to the
 * PlaylistView.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    private Context context;
    private List<Playlist> playlists;
    private PlaylistView listener;

    public PlaylistAdapter(Context context, List<Playlist> playlists, PlaylistView listener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: RecyclerView adds the row itself, and parent only supplies layout
        // params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_item_playlist_name) TextView tvItemPlaylistName;
        @BindView(R.id.tv_item_playlist_info) TextView tvItemPlaylistInfo;
        @BindView(R.id.ib_item_playlist_more) ImageButton ibItemPlaylistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final Playlist playlist = playlists.get(position);
            // The count comes from the full song list; 0 and 1 both pick info_song_one, e.g. 0
            // gives "0 " plus that string, and 5 gives "5 " plus info_song_multi.
            int numberOfSongs = playlist.getSongList().size();
            tvItemPlaylistName.setText(playlist.getShowedPlaylistName());
            tvItemPlaylistInfo.setText(numberOfSongs + " " + context.getString(numberOfSongs <= 1
                    ? R.string.info_song_one : R.string.info_song_multi));
            // Listeners are set anew on each bind, so a recycled row reports the playlist and
            // position it shows now.
            ibItemPlaylistMore.setOnClickListener(v -> listener.onPlaylistMenuClick(v, playlist, position));
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A row tap opens the playlist through the view; the menu button has its own
                    // listener above.
                    listener.onPlaylistClicked(playlist);
                }
            });
        }
    }
}
