/*
 * Keeps four fixed themes and stores the user's choice as an index in the default shared
 * preferences, read again on every getCurrentTheme call so a change from setCurrentTheme shows on
 * the next read.
 */
package com.obralix.music.ui.theme;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.musicplayer.technostore.R;
import com.obralix.music.BaseApplication;

import java.util.Arrays;
import java.util.List;

/** The fixed app themes; the chosen one is stored by index. */
public class ThemeManager {
    private static final String KEY_THEME = "theme_index";
    private static ThemeManager instance;
    /**
     * Each second color repeats the first one's RGB with alpha 0x99 in place of 0xFF.
     */
    private final List<ThemeColors> themes = Arrays.asList(
            new ThemeColors(0xFF3F51B5, 0x993F51B5, R.color.theme_item_blue),
            new ThemeColors(0xFF9C27B0, 0x999C27B0, R.color.theme_item_purple),
            new ThemeColors(0xFF009688, 0x99009688, R.color.theme_item_teal),
            new ThemeColors(0xFFE64A19, 0x99E64A19, R.color.theme_item_orange));

    public static ThemeManager getInstance() {
        if (instance == null) instance = new ThemeManager();
        return instance;
    }

    public List<ThemeColors> getThemes() {
        return themes;
    }

    public ThemeColors getCurrentTheme() {
        int index = prefs().getInt(KEY_THEME, 0);
        // A stored index outside the list falls back to the first theme, e.g. 4 or -1 with four
        // themes gives index 0.
        return themes.get(index >= 0 && index < themes.size() ? index : 0);
    }

    public void setCurrentTheme(int index) {
        prefs().edit().putInt(KEY_THEME, index).apply();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
    }
}
