/*
 * Holds one GreenDAOHelper for the whole process. init must run first, since getInstance returns
 * null before it, and each call to init replaces the instance.
 */
package com.obralix.music.data;

import android.content.Context;

import com.obralix.music.data.local.dao.GreenDAOHelper;

public class DataManager {
    private static DataManager instance;
    private final GreenDAOHelper greenDAOHelper;

    private DataManager(Context context) {
        // Uses the application context, so a passed Activity is not held by the helper.
        greenDAOHelper = new GreenDAOHelper(context.getApplicationContext());
    }

    public static void init(Context context) {
        instance = new DataManager(context);
    }

    public static DataManager getInstance() {
        return instance;
    }

    public GreenDAOHelper getGreenDAOHelper() {
        return greenDAOHelper;
    }
}
