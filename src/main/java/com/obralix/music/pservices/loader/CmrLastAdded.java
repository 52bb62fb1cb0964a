/*
 * Returns all songs from the database helper sorted by date added, with the helper's boolean sort
 * flag set to true.
 */
package com.obralix.music.pservices.loader;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.List;

public class CmrLastAdded {
    public static List<Song> getSongs(Context context) {
        return DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.DATE_ADDED, true);
    }
}
