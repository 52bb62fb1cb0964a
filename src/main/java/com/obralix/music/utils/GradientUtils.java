/*
 * Small UI and formatting helpers: keyboard, toasts, Glide image loading, a two-color vertical
 * gradient, time and percent text, a region's language and first-letter capitalising.
 */
package com.obralix.music.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.icu.util.ULocale;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.utility.UtilsLib;

import java.util.Locale;

public class GradientUtils {

    public static void setSearchMode(Activity activity, boolean open) {
        UtilsLib.showOrHideKeyboard(activity, open);
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void loadImage(Context context, Object model, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(model).placeholder(placeholderRes).into(imageView);
    }

    public static Drawable createGradientDrawable(Context context, int startColor, int endColor) {
        // The context is not used; the gradient runs from startColor at the top to endColor at the
        // bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        // Minutes are not folded into hours: 125_500 ms gives 2:05 and 3_725_000 ms gives 62:05.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static int getProgressPercent(long current, long duration) {
        if (duration <= 0) return 0;
        // Clamped to 0..100; e.g. 30_000 of 120_000 gives 25, and a position past the end gives
        // 100.
        return (int) Math.max(0, Math.min(100, current * 100 / duration));
    }

    public static String getLanguageForRegion(Context context, String countryIso) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // ICU fills in the likely language for an undetermined-language locale in that region,
            // e.g. fr for FR.
            return ULocale.addLikelySubtags(new ULocale("und_" + countryIso.toUpperCase(Locale.US))).getLanguage();
        }
        // Older devices take the first available locale with that country, or en when none
        // matches.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().equalsIgnoreCase(countryIso)) return locale.getLanguage();
        }
        return "en";
    }

    public static String formatDisplayName(String name) {
        if (name.isEmpty()) return name;
        // toUpperCase uses the default locale; rock becomes Rock.
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
