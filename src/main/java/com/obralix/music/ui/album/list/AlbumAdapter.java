/*
 * Feeds a RecyclerView with album rows or tiles from a list the caller owns, and reports row taps
 * and "more" taps to an AlbumActionListener. The gridMode flag picks the item layout when a holder
 * is created. Each holder's bind fills in the art, name and info, plus the song count and more
 * button where the layout has them.
 */
package com.obralix.music.ui.album.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Album;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ClickListener;
import com.obralix.music.utils.GradientUtils;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * The list is stored by reference, not copied. AlbumFragment refills this same list, and the
     * adapter reads it on every getItemCount and bind.
     */
    private List<Album> albums;
    private boolean gridMode = false;
    private AlbumActionListener listener;

    public AlbumAdapter(Context context, List<Album> albums, AlbumActionListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    /**
     * This does not refresh existing rows; only holders created afterwards get the new layout, so
     * the caller must make the RecyclerView recreate its item views.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(gridMode ? R.layout.item_album : R.layout.item_album_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_album_art)
        ImageView ivItemAlbumArt;
        /**
         * The field is nullable because the two item layouts differ; resetViews and bind check it
         * before use.
         */
        @Nullable
        @BindView(R.id.tv_song_count)
        TextView tvSongCount;
        @BindView(R.id.tv_item_album_name)
        TextView tvItemAlbumName;
        @BindView(R.id.tv_item_album_info)
        TextView tvItemAlbumInfo;

        //Optional, not present in every item layout
        @Nullable
        @BindView(R.id.ib_item_album_more_list)
        ImageButton ibItemAlbumMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void resetViews() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount != null) {
                tvSongCount.setText("0");
            }
        }

        @Override
        public void bind(int position) {
            Album album = albums.get(position);
            GradientUtils.loadImage(context, album.getAlbumArtUri(), R.drawable.ic_img_album_default, ivItemAlbumArt);
            tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
            tvItemAlbumInfo.setText(String.valueOf(album.getAlbumInfo()));
            if (tvSongCount != null) {
                // The count is turned into text because an int passed straight to setText would be
                // taken as a string resource id.
                tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
            }

            // The listeners are set again on every bind so a recycled view opens the album it now
            // shows, not the one it showed before.
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // With no listener, taps do nothing.
                    if (listener != null) {
                        listener.openAlbumDetails(album);
                    }
                }
            });


            if (ibItemAlbumMore != null) {
                ibItemAlbumMore.setOnClickListener(view -> onMoreClicked(album, position, view));
            }
        }

        private void onMoreClicked(Album album, int position, View view) {
            if (listener != null) {
                listener.showAlbumMenu(view, album, position);
            }
        }
    }
}
