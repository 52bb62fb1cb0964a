/*
 * Builds Glide bitmap requests for a song's cover. ArtworkRequestBuilder collects the
 * RequestManager, the song and a local-file flag, and build wraps them in an ArtworkRequest.
 * buildRequest then loads from the song's file or its album-art URI, with a fixed 400 by 400 size,
 * an error image, a fade-in and a signature.
 */
package com.obralix.music.pservices.artwork;

import android.graphics.Bitmap;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.utils.MusicUtils;

public class ArtworkLoader {

    /**
     * With no disk caching, a cover missing from memory is decoded from its source again.
     */
    public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;

    public static DrawableTypeRequest<?> loadSongArt(RequestManager requestManager, Song song, boolean localFile) {
        // true loads a FileCoverModel for song.data, and false uses the album-art URI for
        // song.albumId.
        if (localFile) {
            return requestManager.load(new com.obralix.music.ui.custom.glide.filecover.FileCoverModel(song.data));
        }
        return requestManager.load(MusicUtils.getAlbumArtUri(song.albumId));
    }

    /**
     * Of the signature's inputs only song.dateModified varies, so cached entries stop matching
     * once the song's modification time changes.
     */
    public static Key songSignature(Song song) {
        return new com.bumptech.glide.signature.MediaStoreSignature(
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
         * Reads the builder's fields at call time, so setLocalFile calls made after build still
         * take effect.
         */
        public com.bumptech.glide.BitmapRequestBuilder<?, Bitmap> buildRequest() {
            return ArtworkLoader.loadSongArt(builder.requestManager, builder.song, builder.localFile)
                    .asBitmap()
                    .diskCacheStrategy(diskCacheStrategy)
                    .override(400, 400)
                    .error(R.drawable.ic_img_song_default)
                    .animate(android.R.anim.fade_in)
                    .signature(songSignature(builder.song));
        }
    }

    public static class ArtworkRequestBuilder {
        public static ArtworkRequestBuilder create(RequestManager requestManager, Song song) {
            return new ArtworkRequestBuilder(requestManager, song);
        }

        final RequestManager requestManager;
        final Song song;
        /**
         * Defaults to false, which selects the album-art URI path, until setLocalFile is called.
         */
        boolean localFile;

        private ArtworkRequestBuilder(RequestManager requestManager, Song song) {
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
