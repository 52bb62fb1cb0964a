/*
 * Stores the UI language code in the default shared preferences and applies it: localize sets the
 * JVM default locale and returns a context whose resources use it.
 */
package com.obralix.music.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/** The chosen UI language code ("auto" or "" = the system's); localize also makes it the default locale. */
public class LanguagePrefs {
    private static final String KEY_LANGUAGE = "language";

    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "auto");
    }

    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    public static Context localize(Context context) {
        String language = getLanguage(context);
        if (language.isEmpty() || language.equalsIgnoreCase("auto")) {
            // Auto restores the system locale as the default but returns context unchanged.
            Locale.setDefault(Resources.getSystem().getConfiguration().locale);
            return context;
        }
        String[] parts = language.split("-");
        // "pt-BR" gives Locale("pt", "BR") and "fr" gives Locale("fr"); parts after the second are
        // dropped.
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        Locale.setDefault(locale);
        // A copy, so the caller's configuration is left as it is; callers must use the returned
        // context.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
