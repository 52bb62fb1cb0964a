/*
 * Shows a list of artists in a RecyclerView, one row per entry of a list the caller owns and
 * passes in. onCreateViewHolder inflates item_artist into the nested ViewHolder. onBindViewHolder
 * hands the position to that holder's bind, which reads the artist, builds the album and song
 * count text, loads the art and wires the clicks. Clicks go to the ArtistClickListener given to
 * the constructor, and a null listener makes them do nothing. The adapter keeps the caller's list
 * reference, so the caller must call a notify method after changing that list.
 */
package com.obralix.music.ui.artist.list;

import android.content.Context;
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
import com.obralix.music.data.models.Artist;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ClickListener;
import com.obralix.music.utils.GradientUtils;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private List<Artist> artists;
  private ArtistClickListener listener;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createItemViewHolder only ever returns the nested ViewHolder, which
    // is a BaseViewHolder.
    bindViewHolder((BaseViewHolder) holder, position);
  }

  public ArtistAdapter(Context context, List<Artist> artists, ArtistClickListener listener) {
    this.context = context;
    this.artists = artists;
    this.listener = listener;
  }


  public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false));
  }


  public void bindViewHolder(BaseViewHolder holder, final int position) {
    holder.bind(position);
  }

  @Override public int getItemCount() {
    // The count is read from the shared list each time, so it follows any change the owner makes
    // to that list.
    return artists.size();
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_item_artist_art) ImageView ivItemArtistArt;
    @BindView(R.id.tv_item_artist_name) TextView tvItemArtistName;
    @BindView(R.id.tv_item_artist_info) TextView tvItemArtistInfo;
    @BindView(R.id.ib_item_artist_more) ImageButton ibItemArtistMore;

    public ViewHolder(View itemView) {
      super(itemView);
      // ButterKnife fills the four @BindView fields from itemView through its binding class for
      // this holder; until this runs, those fields are null.
      ButterKnife.bind(this, itemView);
    }

    @Override protected void resetViews() {
      this.tvItemArtistName.setText("");
      this.tvItemArtistInfo.setText("");
    }

    @Override public void bind(int position) {
      super.bind(position);
      final Artist artist = artists.get(position);

      int numberOfAlbums = artist.getNoOfAlbums();
      // Singular wording is used for 0 as well as 1. For example, 1 album and 3 songs gives "1 "
      // plus info_album_one, then ", 3 " plus info_song_multi.
      String info = numberOfAlbums + " ";
      info += numberOfAlbums <= 1 ? context.getString(R.string.info_album_one)
          : context.getString(R.string.info_album_multi);

      int numberOfSongs = artist.getNoOfTracks();
      info += ", " + numberOfSongs + " ";
      info += numberOfSongs <= 1 ? context.getString(R.string.info_song_one)
          : context.getString(R.string.info_song_multi);

      GradientUtils.loadImage(context, artist.getAlbumArtUri(),
          R.drawable.ic_img_artist_default, ivItemArtistArt);
      this.tvItemArtistName.setText(artist.getArtistName());
      this.tvItemArtistInfo.setText(info);

      // Both listeners are replaced on every bind, so a recycled row always reports the artist and
      // position it was last bound to.
      ibItemArtistMore.setOnClickListener(v -> {
        onMoreClicked(artist, position, v);
      });

      this.itemView.setOnClickListener(new ClickListener() {
        @Override public void onViewClick(View v) {
          if (listener != null) {
            listener.openArtistDetails(artist);
          }
        }
      });
    }

    private void onMoreClicked(final Artist artist, int position, View view) {
      if (listener != null) {
        listener.showArtistMenu(view, artist, position);
      }
    }
  }
}
