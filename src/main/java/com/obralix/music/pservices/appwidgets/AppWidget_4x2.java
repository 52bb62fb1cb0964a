/*
 * Renders the 4x2 widget with titles, transport icons, elapsed and total time and a progress bar,
 * and keeps it refreshing once a second while playback runs. updateWidget pushes text and controls
 * through updateViews. It then starts a Glide artwork load on the UI thread, whose result is
 * pushed as a separate RemoteViews carrying only the image, and restarts a Handler loop that calls
 * updateViews again every 1000 ms. The loop and the pending artwork target live in the shared
 * instance, and the image size and radius in static fields.
 */
package com.obralix.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.obralix.music.utils.GradientUtils;
import com.utility.DebugLog;

public class AppWidget_4x2 extends AppWidgetBase {

    private static AppWidget_4x2 instance;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every tick runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * The one pending tick; it is removed before a new one is made, so repeated updates never
     * leave two loops posting in parallel.
     */
    private Runnable updateRunnable = null;
    /**
     * Artwork size in pixels, read from resources once; 0 means not read yet.
     */
    private static int imageSize = 0;
    private static float cardRadius = 0;

    /**
     * Last artwork target, cleared before each new load so an older load cannot overwrite newer
     * artwork.
     */
    private Target<Bitmap> artworkTarget;


    public synchronized static AppWidget_4x2 getInstance() {
        if (instance == null)
            instance = new AppWidget_4x2();
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        // Compact layout only in portrait, on a non-tablet, with normal text; if any check fails,
        // for example a tablet held in portrait, the large layout is returned.
        if (!isLandscape(context) && !isTablet(context) && !isLargeText(context))
            return com.musicplayer.technostore.R.layout.app_widget_small;
        else {
            return com.musicplayer.technostore.R.layout.app_widget_small_large;
        }
    }

    @Override
    public void updateWidget(final MusicService service, final int[] appWidgetIds) {
        if (service == null) {
            return;
        }
        this.appWidgetIds = appWidgetIds;
        // Recreated if cleared, on the thread that calls updateWidget.
        if (handler == null) {
            handler = new Handler();
        }
        // Text and controls go out first, so they show before the artwork load finishes.
        updateViews(service, appWidgetIds);

        final Song song = AppPreferences.getCurrentSong(service);

        if (imageSize == 0)
            imageSize = service.getResources().getDimensionPixelSize(com.musicplayer.technostore.R.dimen.app_widget_small_image_size);

        if (cardRadius == 0)
            cardRadius = service.getResources().getDimension(com.musicplayer.technostore.R.dimen.app_widget_card_radius);

        Context appContext = service.getApplicationContext();
        // Glide needs into called on the main thread; loading through the application context ties
        // the request to the app rather than to the service.
        service.runOnUiThread(() -> {
            if (artworkTarget != null) {
                Glide.clear(artworkTarget);
            }
            artworkTarget = ArtworkLoader.ArtworkRequestBuilder.create(Glide.with(appContext), song)
                                                               .setLocalFile(true)
                                                               .build()
                                                               .buildRequest()
                                                               .centerCrop()
                                                               .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                                                   @Override
                                                                   public void onLoadFailed(Exception exception, Drawable drawable) {
                                                                       super.onLoadFailed(exception, drawable);
                                                                       setArtwork(null);
                                                                   }

                                                                   @Override
                                                                   public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                                                       setArtwork(resource);
                                                                   }

                                                                   private void setArtwork(Bitmap thumb) {
                                                                       // A fresh RemoteViews that carries only the image
                                                                       // bitmap; titles and controls come from the
                                                                       // updateViews pushes.
                                                                       final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
                                                                       if (thumb == null) {
                                                                           views.setImageViewBitmap(com.utility.R.id.image, BitmapFactory.decodeResource(appContext.getResources(), com.musicplayer.technostore.R.drawable.ic_cover_widget));
                                                                       } else {
                                                                           thumb = prepareArtwork(service.getResources(), thumb);
                                                                           // Only the first corner slot gets cardRadius here; a
                                                                           // failed load shows the bundled cover without
                                                                           // rounding.
                                                                           thumb = roundCorners(thumb, imageSize, imageSize, cardRadius, 0, 0, 0);
                                                                           views.setImageViewBitmap(com.utility.R.id.image, thumb);
                                                                       }
                                                                       pushUpdate(service, views, appWidgetIds);
                                                                   }
                                                               });
        });

        // Drops a tick still pending from an earlier call before the runnable field is replaced;
        // otherwise the old chain would keep posting alongside the new one.
        handler.removeCallbacks(updateRunnable);
        // Refreshes the widget every second while music is playing
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }
                // While widget updates are paused the redraw is skipped, but the loop keeps
                // rescheduling, so redraws resume on the first tick after the flag clears.
                if (!BaseApplication.widgetUpdatesPaused) {
                    updateViews(service, appWidgetIds);
                }
                // Reposts only while playing; after a pause the loop ends after one last check,
                // and only another updateWidget call starts it again.
                if (service.isPlaying()) {
                    handler.postDelayed(this, 1000);
                }

            }
        };

        // The first tick comes one second later rather than at once, because updateViews has
        // already run above.
        handler.postDelayed(updateRunnable, 1000);
    }

    @Override
    public String getWidgetName() {
        return "app_widget_small_4x2";
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{250, 200, 4};
    }

    @Override
    public int getWidgetType() {
        return 2;
    }

    /**
     * Builds and pushes the text and control state; it starts no artwork load, so each tick
     * refreshes only text, icons, times and progress.
     */
    private void updateViews(MusicService service, int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        if (service == null)
            return;
        this.appWidgetIds = appWidgetIds;
        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindCommonViews(service, views);

        final Song song = AppPreferences.getCurrentSong(service);
        final boolean isPlaying = service.isPlaying();

        // cursorId -1 means no current song, handled by the else branch, which shows only the
        // message.
        if (song.cursorId != -1) {
            views.setViewVisibility(com.musicplayer.technostore.R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(com.musicplayer.technostore.R.id.rl_control_music, View.VISIBLE);

            // With title and artist both empty the title block is hidden, and the shuffle, repeat,
            // time and progress views keep what the layout declares.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(com.musicplayer.technostore.R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(com.musicplayer.technostore.R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // The artist name is set as it is, so a song with a title but no artist shows an
                // empty second line.
                views.setTextViewText(com.utility.R.id.text, song.artistName);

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

                // The bar's maximum is 100, so getProgressPercent values are read on a 0 to 100
                // scale. The end time text comes from song.duration, while the bar uses the
                // service's duration.
                final int currentMillis = service.getSongProgressMillis();
                views.setTextViewText(com.musicplayer.technostore.R.id.endTime, GradientUtils.formatTime(song.duration));
                views.setTextViewText(com.musicplayer.technostore.R.id.startTime, GradientUtils.formatTime(currentMillis));
                views.setProgressBar(com.musicplayer.technostore.R.id.pb_playing_song, 100, GradientUtils.getProgressPercent(currentMillis, service.getSongDurationMillis()), false);

            }
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_toggle_play_pause, isPlaying ? com.musicplayer.technostore.R.drawable.ic_pause_widget : com.musicplayer.technostore.R.drawable.ic_play_widget_active);
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_next, com.musicplayer.technostore.R.drawable.ic_next_widget);
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_prev, com.musicplayer.technostore.R.drawable.ic_previous_widget);

            pushUpdate(service, views, appWidgetIds);
        } else {
            views.setViewVisibility(com.musicplayer.technostore.R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(com.musicplayer.technostore.R.id.rl_control_music, View.GONE);
            pushUpdate(service, views, appWidgetIds);
        }
    }

}
