package com.obralix.music.pservices;

import com.obralix.music.BaseApplication;
import com.obralix.music.utils.AdsHelper;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (robolectric.properties): the static state that an earlier test's app left in the
 * sandbox (its music service, listeners and banners) is dropped before each test, as a new process would.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        PlaybackManager.service = null;
        PlaybackManager.pendingQueue = null;
        PlaybackManager.mediaListeners.clear();
        PlaybackManager.serviceListeners.clear();
        AdsHelper.instance = null;
        AdsHelper.playerBanner = null;
        widgetUpdatesPaused = false;
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
