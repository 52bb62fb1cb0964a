/*
 * Publishes the application as the static instance and initialises DataManager in onCreate, before
 * any activity or service starts.
 */
package com.obralix.music;

import android.app.Application;

import com.obralix.music.data.DataManager;

public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static boolean widgetUpdatesPaused;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataManager.init(this);
    }
}
