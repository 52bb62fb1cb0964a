/*
 * Opens store, mail and share screens for this app through intents, with store links built from
 * the package name at call time.
 */
package com.obralix.music.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.musicplayer.technostore.R;

public class AppLinks {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static void openProVersion(Context context) {
        // A package name p gives the store page for p.pro.
        open(context, STORE_URL + context.getPackageName() + ".pro");
    }

    public static void rateApp(Context context) {
        open(context, STORE_URL + context.getPackageName());
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a bare mailto: limits the chooser to mail apps; no recipient is set,
        // only the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.feedback));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback)));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a space, then this app's store link.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    private static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
