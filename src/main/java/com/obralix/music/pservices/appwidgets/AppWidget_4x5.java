/*
 * Renders the 4x5 widget with queue position, times, progress bar and full-size artwork.
 * updateWidget pushes text and controls once through updateViews and then starts a Handler loop.
 * Each tick, unless updates are paused, redraws through updateViews and reloads the artwork with
 * Glide at the screen's shorter side, pushing the image as its own RemoteViews. The artwork is
 * therefore first set one second after updateWidget, and is reloaded every second while the song
 * plays. The loop and the pending artwork target live in the shared instance.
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
import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.artwork.ArtworkLoader;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.obralix.music.pservices.util.DisplayUtils;
import com.obralix.music.utils.GradientUtils;
import com.utility.DebugLog;

public class AppWidget_4x5 extends AppWidgetBase {

    private static AppWidget_4x5 instance;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every tick runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * The one pending tick; it is replaced on each updateWidget call after the old one is removed.
     */
    private Runnable updateRunnable = null;

    /**
     * Last artwork target; because a load starts on every tick, clearing it cancels a load from
     * the previous second that has not finished.
     */
    private Target<Bitmap> artworkTarget;


    public synchronized static AppWidget_4x5 getInstance() {
        if (instance == null)
            instance = new AppWidget_4x5();
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        // The same layout is used whatever the orientation, device type or text size.
        return com.musicplayer.technostore.R.layout.app_widget_big;
    }

    @Override
    public void updateWidget(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        // With no service nothing is drawn, the ids are not stored and the loop is not touched.
        if (service == null) {
            return;
        }
        this.appWidgetIds = appWidgetIds;
        if (handler == null) {
            handler = new Handler();
        }
        updateViews(service, appWidgetIds);

        // Removing the pending tick before the field is replaced stops an earlier chain from
        // running alongside the new one.
        handler.removeCallbacks(updateRunnable);
        // Refreshes the widget and its artwork every second while music is playing
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }
                // While paused, both the redraw and the artwork reload are skipped, but the repost
                // below still runs, so work resumes on the first tick after the flag clears.
                if (!BaseApplication.widgetUpdatesPaused) {
                    updateViews(service, appWidgetIds);

                    final Song song = AppPreferences.getCurrentSong(service);

                    // The target is a square with the screen's shorter side in pixels: on a 1080
                    // by 2340 screen both sides are 1080.
                    Point screenSize = DisplayUtils.getScreenSize(service);
                    int widthScreen = screenSize.x;
                    int heightScreen = screenSize.y;
                    int minScreen = Math.min(widthScreen, heightScreen);

                    Context appContext = service.getApplicationContext();
                    // Glide needs into called on the main thread; loading through the application
                    // context ties the request to the app rather than to the service.
                    service.runOnUiThread(() -> {
                        if (artworkTarget != null) {
                            Glide.clear(artworkTarget);
                        }
                        // No centerCrop and no rounding here; the bitmap Glide delivers is set
                        // unchanged.
                        artworkTarget = ArtworkLoader.ArtworkRequestBuilder.create(Glide.with(appContext), song)
                                                                           .setLocalFile(true)
                                                                           .build()
                                                                           .buildRequest()
                                                                           .into(new SimpleTarget<Bitmap>(minScreen, minScreen) {
                                                                               @Override
                                                                               public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                                                                   setArtwork(resource);
                                                                               }

                                                                               @Override
                                                                               public void onLoadFailed(Exception exception, Drawable drawable) {
                                                                                   super.onLoadFailed(exception, drawable);
                                                                                   setArtwork(null);
                                                                               }

                                                                               private void setArtwork(Bitmap thumb) {
                                                                                   // A fresh RemoteViews that carries only the image,
                                                                                   // either the loaded bitmap or the bundled cover when
                                                                                   // the load fails.
                                                                                   final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
                                                                                   if (thumb == null) {
                                                                                       views.setImageViewBitmap(com.utility.R.id.image, BitmapFactory.decodeResource(appContext.getResources(), com.musicplayer.technostore.R.drawable.ic_cover_widget));
                                                                                   } else {
                                                                                       views.setImageViewBitmap(com.utility.R.id.image, thumb);
                                                                                   }
                                                                                   pushUpdate(service, views, appWidgetIds);
                                                                               }
                                                                           });
                    });
                }
                // Reposts only while playing, so after a pause the text and artwork stop
                // refreshing until updateWidget runs again.
                if (service.isPlaying()) {
                    handler.postDelayed(this, 1000);
                }

            }
        };

        // The first tick, and with it the first artwork load, comes one second after this call.
        handler.postDelayed(updateRunnable, 1000);
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{250, 350, 4};
    }

    @Override
    public String getWidgetName() {
        return "app_widget_big_4x5";
    }

    @Override
    public int getWidgetType() {
        return 5;
    }

    /**
     * Builds and pushes the text and control state; it loads no artwork, which is left to the
     * tick.
     */
    private void updateViews(MusicService service, int[] appWidgetIds) {
        if (service == null)
            return;
        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindCommonViews(service, views);

        final boolean isPlaying = service.isPlaying();
        final Song song = AppPreferences.getCurrentSong(service);

        // A cursorId of -1 marks no current song: only the message is shown and the control block
        // is hidden.
        if (song.cursorId == -1) {
            views.setViewVisibility(com.musicplayer.technostore.R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(com.musicplayer.technostore.R.id.rl_control_music, View.GONE);
            pushUpdate(service, views, appWidgetIds);
        } else {
            views.setViewVisibility(com.musicplayer.technostore.R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(com.musicplayer.technostore.R.id.rl_control_music, View.VISIBLE);
            // Title and subtitle are hidden one by one here, and position, times, progress,
            // shuffle and repeat are set only when title or artist is present.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(com.utility.R.id.title, View.GONE);
                views.setViewVisibility(com.utility.R.id.text, View.GONE);
            } else {
                views.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // The int addition runs before the string concatenation, so a zero-based position
                // of 0 in a queue of 12 songs reads "1/12".
                views.setTextViewText(com.musicplayer.technostore.R.id.position, service.getPosition() + 1 + "/" + service.getPlayingQueue().size());
                views.setTextViewText(com.utility.R.id.text, getSongSubtitle(song));

                final int currentMillis = service.getSongProgressMillis();
                views.setTextViewText(com.musicplayer.technostore.R.id.endTime, GradientUtils.formatTime(song.duration));
                views.setTextViewText(com.musicplayer.technostore.R.id.startTime, GradientUtils.formatTime(currentMillis));
                // Progress is measured against song.duration, the same value shown as the end
                // time, rather than against the service's duration.
                views.setProgressBar(com.musicplayer.technostore.R.id.pb_playing_song, 100, GradientUtils.getProgressPercent(currentMillis, song.duration), false);

                // set shuffle and repeat state
                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(com.musicplayer.technostore.R.id.ib_shuffle, com.musicplayer.technostore.R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(com.musicplayer.technostore.R.id.ib_shuffle, com.musicplayer.technostore.R.drawable.ic_shuffle_widget);
                }
                // Repeat values 0, 1 and 2 each pick an icon; any other value leaves the layout's
                // icon.
                switch (service.getRepeatMode()) {
                    case 0:
                        views.setImageViewResource(com.musicplayer.technostore.R.id.ib_repeat, com.musicplayer.technostore.R.drawable.ic_repeat_widget);
                        break;
                    case 1:
                        views.setImageViewResource(com.musicplayer.technostore.R.id.ib_repeat, com.musicplayer.technostore.R.drawable.ic_repeatall_widget_active);
                        break;
                    case 2:
                        views.setImageViewResource(com.musicplayer.technostore.R.id.ib_repeat, com.musicplayer.technostore.R.drawable.ic_repeatone_widget_active);
                        break;
                }
            }
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_toggle_play_pause, isPlaying ? com.musicplayer.technostore.R.drawable.ic_pause_widget : com.musicplayer.technostore.R.drawable.ic_play_widget_active);
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_next, com.musicplayer.technostore.R.drawable.ic_next_widget);
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_prev, com.musicplayer.technostore.R.drawable.ic_previous_widget);

            pushUpdate(service, views, appWidgetIds);
        }

    }
}
