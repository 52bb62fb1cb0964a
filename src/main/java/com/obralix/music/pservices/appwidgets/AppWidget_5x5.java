/*
 * Drives the large player widget, which adds the queue position and a progress bar to the title,
 * mode icons and transport buttons. The flow matches the two-row widget. updateWidget redraws at
 * once through updateViews, cancels any pending tick and posts a new Runnable one second later.
 * That tick redraws, loads the cover with Glide on the UI thread, and reposts itself only while
 * playing. Here the cover is requested at the screen's shorter side and pushed as delivered, with
 * no center crop, preparation or rounded corners. The views pushed from the cover callback hold
 * only the image.
 */
package com.obralix.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.musicplayer.technostore.R;
import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.artwork.ArtworkLoader;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.obralix.music.pservices.util.DisplayUtils;
import com.obralix.music.utils.GradientUtils;
import com.utility.DebugLog;

public class AppWidget_5x5 extends AppWidgetBase {

    private static AppWidget_5x5 instance;
    /**
     * Bound to the Looper of the thread that constructs the instance, because no Looper is passed.
     * Every tick runs there.
     */
    private Handler handler = new Handler();
    /**
     * The pending tick, kept so the next updateWidget call can remove it instead of stacking a
     * second one-second loop.
     */
    private Runnable updateRunnable = null;

    private Target<Bitmap> coverRequest;

    public static synchronized AppWidget_5x5 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x5();
        }
        return instance;
    }

    @Override
    public void updateWidget(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        if (service == null) return;
        this.appWidgetIds = appWidgetIds;

        if (handler == null) handler = new Handler();
        // Immediate redraw. The cover only follows when the first tick fires a second later.
        updateViews(service, appWidgetIds);
        // The old tick is removed before the reference is replaced, so repeated calls do not leave
        // earlier loops running.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        // Refreshes the widget every second while playing
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) return;

                // While paused, no drawing or cover load happens, but the repost below still runs
                // if playing, so drawing resumes when the flag clears.
                if (!BaseApplication.widgetUpdatesPaused) {
                    updateViews(service, appWidgetIds);
                    final Song song = AppPreferences.getCurrentSong(service);

                    // Recomputed on every tick, not cached. A size of (1080, 2400), for example,
                    // gives an imageSize of 1080.
                    Point size = DisplayUtils.getScreenSize(service);
                    final int imageSize = Math.min(size.x, size.y);
                    final Context applicationContext = service.getApplicationContext();
                    // A new artwork request is built every tick. The previous one is handed to
                    // Glide.clear first, on the UI thread.
                    service.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancels the previous tick's load, so an older, slower request cannot
                            // replace the current cover.
                            if (coverRequest != null) {
                                Glide.clear(coverRequest);
                            }
                            // No centerCrop is applied here, unlike in the two smaller widgets.
                            coverRequest = ArtworkLoader.ArtworkRequestBuilder
                                    .create(Glide.with(applicationContext), song)
                                    .setLocalFile(true)
                                    .build().buildRequest()
                                    .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                            applyBitmap(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            applyBitmap(null);
                                        }

                                        private void applyBitmap(Bitmap resource) {
                                            // A fresh RemoteViews that carries only the cover,
                                            // separate from the views that updateViews pushed.
                                            final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(applicationContext));
                                            if (resource == null) {
                                                views.setImageViewBitmap(com.utility.R.id.image,
                                                        BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.ic_cover_widget));
                                            } else {
                                                // The bitmap is used as delivered, with no
                                                // prepareArtwork or roundCorners step.
                                                views.setImageViewBitmap(com.utility.R.id.image, resource);
                                            }
                                            pushUpdate(service, views, appWidgetIds);
                                        }
                                    });
                        }
                    });
                }

                // The loop lives only while playing. After a pause one final tick runs, and
                // updateWidget must be called to restart it.
                if (service.isPlaying()) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick fires one second after the immediate redraw.
        handler.postDelayed(updateRunnable, 1000);
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 550, 4};
    }

    /**
     * Builds and pushes the text, position, progress and control state. The cover comes only from
     * the tick's artwork callback.
     */
    private void updateViews(final MusicService service, final int[] appWidgetIds) {
        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindCommonViews(service, views);

        final boolean isPlaying = service.isPlaying();
        final Song song = AppPreferences.getCurrentSong(service);

        // A cursorId of -1 means no song is selected, and only the no-song message is shown.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // This layout hides the title and text views one by one, instead of hiding a shared
            // container.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(com.utility.R.id.title, View.GONE);
                views.setViewVisibility(com.utility.R.id.text, View.GONE);
            } else {
                views.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // The position is shown 1-based. Index 0 in a 12-song queue shows "1/12".
                views.setTextViewText(R.id.position, (service.getPosition() + 1) + "/" + service.getPlayingQueue().size());
                views.setTextViewText(com.utility.R.id.text, getSongSubtitle(song));
                // Progress here is measured against song.duration, not the service's
                // getSongDurationMillis, on a bar with a maximum of 100.
                views.setProgressBar(R.id.pb_playing_song, 100, GradientUtils.getProgressPercent(service.getSongProgressMillis(), song.duration), false);

                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                int repeatMode = service.getRepeatMode();
                // Modes 0, 1 and 2 each pick an icon. Any other value leaves the layout's icon
                // unchanged.
                if (repeatMode == 0) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == 1) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == 2) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }
            }
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            pushUpdate(service, views, appWidgetIds);
        } else {
            // The controls are hidden and the no-song message is shown. The tick's cover load
            // still runs independently.
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);

            pushUpdate(service, views, appWidgetIds);
        }
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x5;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x5";
    }

    @Override
    public int getWidgetType() {
        return 5;
    }
}
