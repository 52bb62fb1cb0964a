/*
 * Reads the stored field and direction for the given key, builds a popup with one exclusive group
 * of fields and one of directions, and on a tap writes the new pair back and posts SORT_CHANGED. A
 * tap changes only one half of the pair; the other half keeps the value read when the menu opened.
 */
package com.obralix.music.helper;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.musicplayer.technostore.R;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/** Picks the sort of one list ("SONG", "ALBUM", "ARTIST", "PLAYLIST") and its direction, then makes lists reload. */
public class SortDialogHelper {
    /**
     * Indexed by SongSort ordinal, so its order must match the enum's declaration order.
     */
    private static final int[] LABELS = {R.string.sort_name, R.string.sort_album, R.string.sort_artist,
            R.string.sort_duration, R.string.sort_date_modified, R.string.sort_date_added};
    /**
     * Direction item ids sit above the field ids 0 to 5, so the click handler can tell the two
     * groups apart.
     */
    private static final int ASCENDING = 100, DESCENDING = 101;
    private final Context context;

    public SortDialogHelper(Context context) {
        this.context = context;
    }

    public void show(View anchor, String key) {
        SongSort current = AppPreferences.getSort(context, key);
        boolean desc = AppPreferences.isSortDescending(context, key);
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        for (SongSort sort : SongSort.values()) {
            // Playlists offer only name, date modified and date added; every other key lists all
            // six fields.
            if (!key.equals("PLAYLIST") || sort == SongSort.NAME || sort == SongSort.DATE_MODIFIED || sort == SongSort.DATE_ADDED) {
                menu.add(1, sort.ordinal(), 0, LABELS[sort.ordinal()]).setChecked(sort == current);
            }
        }
        // An exclusive checkable group shows one check per group, like radio buttons.
        menu.setGroupCheckable(1, true, true);
        menu.add(2, ASCENDING, 1, R.string.sort_ascending).setChecked(!desc);
        menu.add(2, DESCENDING, 1, R.string.sort_descending).setChecked(desc);
        menu.setGroupCheckable(2, true, true);
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == ASCENDING || id == DESCENDING) {
                // A direction tap keeps the field read at open: with ALBUM ascending, tapping
                // Descending stores ALBUM with descending true.
                AppPreferences.setSort(context, key, current, id == DESCENDING);
            } else {
                // A field tap maps the item id, which is the ordinal, back through values() and
                // keeps the stored direction.
                AppPreferences.setSort(context, key, SongSort.values()[id], desc);
            }
            EventBus.getDefault().post(new MessageEvent(EventType.SORT_CHANGED));
            return true;
        });
        popup.show();
    }
}
