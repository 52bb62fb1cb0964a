/*
 * Returns whatever song list the database helper gives as most played, with no sorting or
 * filtering here.
 */
package com.obralix.music.pservices.loader;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;

import java.util.List;

public class CmrMostPlayed {
    public static List<Song> getSongs(Context context) {
        return DataManager.getInstance().getGreenDAOHelper().getMostPlayedSongs();
    }
}
