/*
 * Sort fields for song lists; SortDialogHelper uses each ordinal as a menu item id and as an index
 * into its label table.
 */
package com.obralix.music.data.models.sorts;

public enum SongSort {
    NAME, ALBUM, ARTIST, DURATION, DATE_MODIFIED, DATE_ADDED
}
