package com.obralix.music.pservices.artwork;

import android.graphics.Bitmap;

import com.bumptech.glide.d_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.b_2;
import com.bumptech.glide.load.c_2;
import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.utils.MusicUtils;

public class ArtworkLoader {

    public static final b_2 diskCacheStrategy = b_2.NONE;

    /**
     * With localFile true the request is built from the song's file path (song.data); otherwise
     * from the album art URI for song.albumId, so songs of one album share that source.
     */
    public static d_2 loadSongArt(j requestManager, Song song, boolean localFile) {
        if (localFile) {
            return requestManager.a(new com.obralix.music.ui.custom.glide.filecover.FileCoverModel(song.data));
        }
        return requestManager.a(MusicUtils.getAlbumArtUri(song.albumId));
    }

    /**
     * Only song.dateModified differs between songs here; the other two arguments are fixed for
     * every song.
     */
    public static c_2 songSignature(Song song) {
        return new com.bumptech.glide.h.c(
                "",
                song.dateModified,
                0
        );
    }

    public static class ArtworkRequest {
        private final ArtworkRequestBuilder builder;
        public ArtworkRequest(ArtworkRequestBuilder requestBuilder) {
            this.builder = requestBuilder;
        }
        /**
         * Every artwork request gets the same chain, including the default song drawable and
         * fade-in animation.
         */
        public com.bumptech.glide.a_2<?, Bitmap> buildRequest() {
            return ArtworkLoader.loadSongArt(builder.requestManager, builder.song, builder.localFile)
                    .l()
                    .a(diskCacheStrategy)
                    .a(400, 400)
                    .c(R.drawable.ic_img_song_default)
                    .a(android.R.anim.fade_in)
                    .a(songSignature(builder.song));
        }
    }

    public static class ArtworkRequestBuilder {
        public static ArtworkRequestBuilder create(j requestManager, Song song) {
            return new ArtworkRequestBuilder(requestManager, song);
        }

        final j requestManager;
        final Song song;
        /**
         * Defaults to false, so without setLocalFile(true) the album art URI is used.
         */
        boolean localFile;

        private ArtworkRequestBuilder(j requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public ArtworkRequestBuilder setLocalFile(boolean localFile) {
            this.localFile = localFile;
            return this;
        }

        public ArtworkRequest build() {
            return new ArtworkRequest(this);
        }
    }
}
