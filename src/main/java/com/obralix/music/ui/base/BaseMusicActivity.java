/*
 * Base for activities with a banner ad and a theme gradient: after creation it calls the
 * loadBanner hook, and showBanner builds the shared banner once or moves the existing one into a
 * new container. Media listeners are forwarded to PlaybackManager.
 */
package com.obralix.music.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.pservices.listener.MediaListener;
import com.obralix.music.ui.theme.ThemeColors;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.AppFlags;
import com.obralix.music.utils.BannerAdBuilder;
import com.obralix.music.utils.GradientUtils;

public class BaseMusicActivity extends BaseActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onRestoreInstanceState, so subclass views exist
        // when loadBanner uses them.
        loadBanner();
    }

    protected void loadBanner() {
    }

    public void showBanner(LinearLayout container) {
        if (!AppConfig.adsEnabled || AppFlags.adsRemoved) return;
        // The banner built here is kept in the static AdsHelper.instance and reused by later
        // calls, from any activity, while its ad view exists.
        if (AdsHelper.instance == null || AdsHelper.instance.getAdView() == null) {
            AdsHelper.instance = new BannerAdBuilder(this)
                    .showBanner(container, null, null, new String[]{getString(R.string.banner_id_main)});
        } else {
            AdsHelper.instance.showAds(container);
        }
    }

    public void setupContainer(View container) {
        ThemeColors theme = ThemeManager.getInstance().getCurrentTheme();
        // The theme is read at call time, so the background does not follow later theme changes by
        // itself.
        container.setBackground(GradientUtils.createGradientDrawable(this, theme.primaryColor, theme.alphaPrimaryColor));
    }

    public void addMediaListener(MediaListener listener) {
        PlaybackManager.addMediaListener(listener);
    }

    public void removeMediaListener(MediaListener listener) {
        PlaybackManager.removeMediaListener(listener);
    }
}
