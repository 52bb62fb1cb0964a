/*
 * Drives the two-row player widget, which adds elapsed time, total time and a progress bar to the
 * title, mode icons and transport buttons. updateWidget draws the views at once through
 * updateViews, then replaces any pending tick with a new Runnable posted one second later on the
 * Handler. Each tick redraws the views and starts a Glide cover load on the UI thread. That load's
 * callback pushes a separate RemoteViews that holds only the cover. The tick reposts itself while
 * the service reports playing and stops after the first tick that finds it paused. The next
 * updateWidget call starts it again.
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
import com.musicplayer.technostore.R;
import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.artwork.ArtworkLoader;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.obralix.music.utils.GradientUtils;
import com.utility.DebugLog;

public class AppWidget_5x2 extends AppWidgetBase {

    private static AppWidget_5x2 instance;
    /**
     * Card corner radius for roundCorners, read lazily on the first tick. It is static and shared,
     * and zero means it has not been read yet.
     */
    private static float cornerRadius;
    /**
     * Cover edge in pixels from app_widget_small_image_size, read on the first tick that needs it
     * and shared by every instance. 0 means it has not been read yet.
     */
    private static int imageSize;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * instance, and every tick runs there.
     */
    private Handler handler = new Handler();
    /**
     * The pending tick, kept so the next updateWidget call can remove it before posting its own.
     */
    private Runnable updateRunnable = null;

    private Target<Bitmap> coverRequest;

    public static synchronized AppWidget_5x2 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x2();
        }
        return instance;
    }

    @Override
    public void updateWidget(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        if (service == null) return;
        this.appWidgetIds = appWidgetIds;

        if (handler == null) handler = new Handler();
        // Immediate redraw. The timed loop below only starts one second later.
        updateViews(service, appWidgetIds);
        // Removing the old tick before replacing the reference stops repeated updateWidget calls
        // from running several one-second loops side by side.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        // Refreshes the widget every second while playing
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) return;

                // While updates are paused, the tick draws nothing but still reposts itself below
                // if playing. Drawing resumes on the first tick after the flag clears.
                if (!BaseApplication.widgetUpdatesPaused) {
                    updateViews(service, appWidgetIds);

                    // The song is read again on each tick, so the cover follows track changes made
                    // since updateWidget was called.
                    final Song song = AppPreferences.getCurrentSong(service);

                    // Resources are read only while the cached value is still zero, so this
                    // normally happens once per process.
                    if (imageSize == 0) {
                        imageSize = service.getResources()
                                .getDimensionPixelSize(R.dimen.app_widget_small_image_size);
                    }
                    if (cornerRadius == 0) {
                        cornerRadius = service.getResources()
                                .getDimension(R.dimen.app_widget_card_radius);
                    }
                    final Context applicationContext = service.getApplicationContext();
                    // A new artwork request is built on every tick, so while playing the cover is
                    // reloaded each second. The previous request goes to Glide.clear first.
                    service.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (coverRequest != null) {
                                Glide.clear(coverRequest);
                            }
                            coverRequest = ArtworkLoader.ArtworkRequestBuilder
                                    .create(Glide.with(applicationContext), song)
                                    .setLocalFile(true)
                                    .build().buildRequest().centerCrop()
                                    .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            applyBitmap(null);
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                            applyBitmap(resource);
                                        }

                                        private void applyBitmap(Bitmap resource) {
                                            // A fresh RemoteViews that carries only the cover
                                            // image, built from the layout id instead of reusing
                                            // the views that updateViews pushed.
                                            final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(applicationContext));
                                            if (resource == null) {
                                                views.setImageViewBitmap(com.utility.R.id.image,
                                                        BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.ic_cover_widget));
                                            } else {
                                                resource = prepareArtwork(service.getResources(), resource);
                                                // Only one of the four corner arguments is nonzero
                                                // here, where the classic widget uses two.
                                                resource = roundCorners(resource, imageSize, imageSize, cornerRadius, 0, 0, 0);
                                                views.setImageViewBitmap(com.utility.R.id.image, resource);
                                            }
                                            pushUpdate(service, views, appWidgetIds);
                                        }
                                    });
                        }
                    });
                }

                // The chain continues only while playing. After a pause one more tick runs, and
                // then nothing is posted until updateWidget is called again.
                if (service.isPlaying()) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick fires one second after the immediate redraw above.
        handler.postDelayed(updateRunnable, 1000);
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 200, 4};
    }

    /**
     * Builds and pushes the full text-and-controls state. It sets no cover image, which comes only
     * from the tick's artwork callback.
     */
    private void updateViews(final MusicService service, final int[] appWidgetIds) {
        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindCommonViews(service, views);

        final boolean isPlaying = service.isPlaying();
        final Song song = AppPreferences.getCurrentSong(service);

        // A cursorId of -1 means no song is selected, so only the no-song message is shown.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);

                views.setTextViewText(com.utility.R.id.title, song.title);
                // The raw artistName is shown here, not getSongSubtitle as in the other widgets.
                views.setTextViewText(com.utility.R.id.text, song.artistName);

                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                int repeatMode = service.getRepeatMode();
                // Modes 0, 1 and 2 each pick an icon. Any other value keeps the layout's icon.
                if (repeatMode == 0) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == 1) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == 2) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }

                // Elapsed time comes from the service. The end label uses the song's own duration
                // field, while the bar divides by getSongDurationMillis.
                int progress = service.getSongProgressMillis();
                views.setTextViewText(R.id.endTime, GradientUtils.formatTime(song.duration));
                views.setTextViewText(R.id.startTime, GradientUtils.formatTime(progress));
                // The bar's maximum is 100, so getProgressPercent's result is drawn on a 0 to 100
                // scale. Indeterminate is false, so the bar shows that exact value.
                views.setProgressBar(R.id.pb_playing_song, 100, GradientUtils.getProgressPercent(progress, service.getSongDurationMillis()), false);
            }

            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // This runs at the end of every call, so each tick rewrites the text, progress and
            // buttons together.
            pushUpdate(service, views, appWidgetIds);
        } else {
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);

            pushUpdate(service, views, appWidgetIds);
        }
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x2;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x2";
    }

    @Override
    public int getWidgetType() {
        return 2;
    }
}
