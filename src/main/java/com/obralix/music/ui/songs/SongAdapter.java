/*
 * Shows a list of songs as rows of title and artist, and reports taps back to a SongListener. The
 * adapter reads straight from the list it is given, so the owner changes that list and then calls
 * refresh or a notify method. onBindViewHolder only passes the position on; the holder pulls the
 * song itself and sets up both click targets.
 */
package com.obralix.music.ui.songs;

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
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ClickListener;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The menu callback also receives the clicked button view, besides the song and its row
     * position.
     */
    public interface SongListener {
        void onSongClick(Song song, int position);

        void onSongMenuClick(View view, Song song, int position);
    }

    private Context context;
    /**
     * Holds the caller's list by reference; getItemCount and bind read it live, so changes show
     * after a notify call.
     */
    private List<Song> songs;
    private SongListener listener;
    private long playlistId;

    public SongAdapter(Context context, List<Song> songs, SongListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Rebinds every row; needed after the shared list is changed in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent is still
        // passed so the layout params resolve.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Inner class so bind can read the adapter's songs and listener.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.ib_item_song_more)
        ImageButton ibItemSongMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            // Song and position are captured on each bind, so a recycled holder gets new listeners
            // every time it shows another row.
            Song song = songs.get(position);
            tvItemSongTitle.setText(song.title);
            tvItemSongArtist.setText(song.artistName);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        listener.onSongClick(song, position);
                    }
                }
            });
            // Hides the menu button when no listener is set; the row tap above still runs then and
            // does nothing.
            ibItemSongMore.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            ibItemSongMore.setOnClickListener(view -> listener.onSongMenuClick(view, song, position));
        }
    }
}
