/*
 * Builds a content URI for an album's artwork by appending the album id to the media store's
 * album-art path.
 */
package com.obralix.music.pservices.utils;

import android.content.ContentUris;
import android.net.Uri;

public class MusicUtils {

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
